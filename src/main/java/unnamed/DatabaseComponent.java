package unnamed;

/**
 * Marks that the database part of the app is set up: the migrations ask App for it before they
 * touch the database.
 */
public class DatabaseComponent {
}

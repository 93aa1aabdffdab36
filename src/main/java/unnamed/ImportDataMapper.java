package unnamed;

/**
 * Maps loaded securities data to the stored entities; SecuritiesImportCallback does the mapping
 * itself, so this class holds no members.
 */
public final class ImportDataMapper {
}

package unnamed;

import de.welnezo.finanzassistent.model.Umsatz;

import java.util.Comparator;

public class BookingDateComparator
  implements Comparator
{
  
  /**
   * Direction in which we sort.
   * true = ascending, false = descending.
   */
  public final boolean ascending;
  
  /**
   * Create a booking date comparator.
   * 
   * @param ascending
   *          true to sort by ascending date, else false.
   */
  public BookingDateComparator(boolean ascending)
  {
    this.ascending = ascending;
  }
  
  @Override
  public int compare(Object first, Object second)
  {
    // first is named rhs and second lhs. Nulls come first ascending and last descending. A
    // non-null Umsatz must have a non-null booking date.
    Umsatz rhs = (Umsatz) first;
    Umsatz lhs = (Umsatz) second;
    
    // both elements null
    if (rhs == null && lhs == null)
      return 0;
    
    // one of the elements is null
    if (rhs == null)
    {
      return ascending ? -1 : 1;
    }
    else if (lhs == null)
    {
      return ascending ? 1 : -1;
    }
      
    // sort by booking date
    if (rhs.getBuchungstag().before(lhs.getBuchungstag()))
    {
      return ascending ? -1 : 1;
    }
    else if (rhs.getBuchungstag().after(lhs.getBuchungstag()))
    {
      return ascending ? 1 : -1;
    }
    return 0;
  }
}

/*
 * Searches stored Bankkontakt rows and collapses duplicates into one contact per person or
 * account. queryContacts turns a search string and a bit mask into greenDAO LIKE conditions and
 * loads the rows. It then groups them, either by IBAN or by fuzzy name plus account match
 * (groupContacts, pollMatchingContact), builds one merged contact per group from its best-scoring
 * member, and sorts the result. Name matching treats umlauts, their two-letter spellings and
 * spaces as interchangeable, through UMLAUT_PATTERNS for regexes and toLikePattern for SQL.
 * queryGroupedContacts and findFirstByName call queryContacts with fixed masks.
 */
package unnamed;

import android.text.TextUtils;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Handles construction of WHERE conditions for queries of contacts. Retrieves filtered contacts and merges them into one per iban/name.
 */
public class BankContactMatcher {

  /**
   * Umlaut letters and their two-letter spellings; toLikePattern and containsUmlaut treat any
   * member as a place where spellings may differ.
   */
  public static final Set<String> UMLAUT_EQUIVALENTS = new HashSet<String>() {
    {
      add("ä");
      add("ae");
      add("ü");
      add("ue");
      add("ö");
      add("oe");
      add("ß");
      add("ss");
    }
  };

  /**
   * Regex alternations used by pollMatchingContact: each umlaut or its spelling matches either
   * form or a single space, and a space matches any of them, so a pattern built from "Mueller"
   * finds "Müller", "Mueller" and "M ller".
   */
  public static final Map<String, String> UMLAUT_PATTERNS = new HashMap<String, String>() {
    {
      put("ä", "((ä)|(ae)|( ))");
      put("ae", "((ä)|(ae)|( ))");
      put("ü", "((ü)|(ue)|( ))");
      put("ue", "((ü)|(ue)|( ))");
      put("ö", "((ö)|(oe)|( ))");
      put("oe", "((ö)|(oe)|( ))");
      put("ß", "((ß)|(ss)|( ))");
      put("ss", "((ß)|(ss)|( ))");
      put(" ", "((ä)|(ae)|(ü)|(ue)|(ö)|(oe)|(ß)|(ss)|( ))");
    }
  };

  /**
   * Rates how well written a contact's name looks, as a ratio from 0 to 1 plus bonuses;
   * queryContacts uses it to pick the member a merged contact is built from. The name must be
   * non-null. A two-letter umlaut spelling earns 10 of 10, a real umlaut 6 of 10 and a space 0 of
   * 10, so "ae" ranks above "ä" here.
   */
  public static float scoreBankContact(Bankkontakt advertisedBankContact) {
    float score = 0, maxScore = 0;

    String advertisedName = advertisedBankContact.getName();

    for (int i = 0, l = advertisedName.length(); i < l; i++) {
      boolean foundUmlaut = false;

      if (i + 1 < l) {
        String bigram = advertisedName.substring(i, i + 2).toLowerCase();
        if ("ae".equals(bigram) || "ue".equals(bigram) || "oe".equals(bigram) ||
            "ss".equals(bigram)) {
          // Skip the second letter of the spelling so it is not scored again.
          i++;

          maxScore += 10;
          score += 10;

          foundUmlaut = true;
        }
      }

      if (foundUmlaut == false) {
        String letter = advertisedName.substring(i, i + 1).toLowerCase();
        if ("ä".equals(letter) || "ü".equals(letter) || "ö".equals(letter) || "ß".equals(letter)) {
          maxScore += 10;
          score += 6;
        } else if (" ".equals(letter)) {
          maxScore += 10;
          score += 0;
        }
      }
    }

    // isLowercase stays true only while no lowercase letter has been seen, and isUppercase only
    // while no uppercase letter has been seen; a name with no letters leaves both true.
    boolean isLowercase = true, isUppercase = true;
    for (int i = 0, l = advertisedName.length(); i < l; i++) {
      char c = advertisedName.charAt(i);
      if (Character.isLetter(c)) {
        isUppercase &= !Character.isUpperCase(c);
        isLowercase &= !Character.isLowerCase(c);
      }
    }

    // The case check always adds 50 to maxScore, so the division below never sees zero. It earns
    // 30 with no lowercase letter (this includes names without letters), 0 with no uppercase
    // letter, and 50 for mixed case.
    maxScore += 50;
    if (isLowercase) {
      score += 30;
    } else if (isUppercase) {
      // do not punish it
    } else {
      score += 50;
    }

    // Only mixed-case names get the per-word check: each space-separated word that starts with a
    // letter adds 20 to maxScore, and another 20 to score if that letter is uppercase.
    if (!isLowercase && !isUppercase) {
      TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(' ');
      splitter.setString(advertisedName);
      for (String token : splitter) {
        token = token.trim();
        if (token.length() > 0) {
          char c = token.charAt(0);
          if (Character.isLetter(c)) {
            maxScore += 20;
            if (Character.isUpperCase(c)) {
              score += 20;
            }
          }
        }
      }
    }

    // "Müller GmbH": umlaut 6/10, space 0/10, mixed case 50/50, two capitalised words 40/40,
    // giving 96/110 ≈ 0.87; "MUELLER GMBH": 10/10 + 0/10 + 30/50 = 40/70 ≈ 0.57.
    float scoring = score / maxScore;
    // The ratio never exceeds 1, so the +1 puts any preferred contact above every non-preferred
    // one that gets no bonus below.
    if (advertisedBankContact.isPreferred()) {
      scoring += 1;
    }

    // card deposit contacts that carry a template name get one extra point
    if ("DE35370100500444333500".equalsIgnoreCase(advertisedBankContact.getIban())) {
      if ("Einzahlung auf Kartenkonto".equals(advertisedBankContact.getName()))
        if (advertisedBankContact.getVorlagenname() != null) {
          scoring += 1;
        }
    }

    return scoring;
  }

  /**
   * Missing values never count as a match: null or empty strings on either side give false.
   */
  public static boolean equalsIgnoreCaseNonEmpty(String str1, String str2) {
    return !TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && str1.equalsIgnoreCase(str2);
  }

  /**
   * Removes and returns the first queued contact whose IBAN equals iban ignoring case (spaces
   * still count), or null. iban must be non-null, and a queued contact with a null IBAN never
   * matches. queryContacts calls this repeatedly to drain every contact of one IBAN.
   */
  public static Bankkontakt pollByIban(String iban, Queue<Bankkontakt> iter) {
    for (Iterator<Bankkontakt> i = iter.iterator(); i.hasNext(); ) {
      Bankkontakt contact = i.next();
      if (iban.equalsIgnoreCase(contact.getIban())) {
        i.remove();
        return contact;
      }
    }
    return null;
  }

  /**
   * Removes and returns the first queued contact that belongs with bk1, or null. Contacts with the
   * hard-coded IBAN only pair with others of that IBAN whose Verwendungszweck matches. Otherwise
   * both must be order-template contacts or both not; such contacts are left out unless qr is set.
   * The candidate must not be a credit-card contact, and bk1's name must occur in its name. Also
   * the normalized IBANs, or both Kontonummer and BLZ, must agree.
   */
  public static Bankkontakt pollMatchingContact(Bankkontakt bk1, Queue<Bankkontakt> iter, boolean qr) {

    if ("DE35370100500444333500".equalsIgnoreCase(bk1.getIban())) {
      for (Iterator<Bankkontakt> i = iter.iterator(); i.hasNext(); ) {
        Bankkontakt bk2 = i.next();
        if ("DE35370100500444333500".equalsIgnoreCase(bk2.getIban())) {
          if (ObjectUtils2.matchesText(bk2.getVerwendungszweck(), bk1.getVerwendungszweck())) {
            i.remove();
            return bk2;
          }
        }
      }

      // don't search/append/merge into any other contact
      return null;
    }

    boolean isQRTemplate = bk1.isOrderTemplateBankContact();
    if (isQRTemplate && qr == false) {
      return null;
    }

    String normalizedIban1 = DateFormatter.toUpperNoSpaces(bk1.getIban());
    String normalizedKontonummer1 = DateFormatter.normalizeAccountNumber(bk1.getKontonummer());
    String normalizedBlz1 = DateFormatter.normalizeAccountNumber(bk1.getBlz());

    // Builds a regex from bk1's name, which must be non-null: "Mueller" becomes m, the ü/ue/space
    // alternation, then l, l, e, r, each plain letter lowercased and quoted.
    String name1 = bk1.getName();
    StringBuilder namePatternBuilder = new StringBuilder(name1.length() + 16);
    for (int i = 0, l = name1.length(); i < l; ) {
      boolean foundUmlaut = false;

      if (i + 1 < l) {
        String bigram = name1.substring(i, i + 2).toLowerCase();
        if (UMLAUT_PATTERNS.containsKey(bigram)) {
          // Consume a two-letter spelling; the shared i++ below moves past its second letter.
          i++;
          namePatternBuilder.append(UMLAUT_PATTERNS.get(bigram));
          foundUmlaut = true;
        }
      }

      if (foundUmlaut == false) {
        String letter = name1.substring(i, i + 1).toLowerCase();
        if (UMLAUT_PATTERNS.containsKey(letter)) {
          namePatternBuilder.append(UMLAUT_PATTERNS.get(letter));
        } else {
          namePatternBuilder.append(Pattern.quote(letter));
        }
      }

      i++;
    }

    // UNICODE_CASE makes the lowercased pattern also match capital umlauts such as Ü.
    Pattern namePattern = Pattern.compile(namePatternBuilder.toString(),
        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    for (Iterator<Bankkontakt> i = iter.iterator(); i.hasNext(); ) {
      Bankkontakt bk2 = i.next();

      boolean bankContact2OrCard = bk2.isCreditCardBankContact();

      boolean isQRTemplate2 = bk2.isOrderTemplateBankContact();
      if (isQRTemplate2 && qr == false) {
        continue;
      }

      String normalizedIban2 = DateFormatter.toUpperNoSpaces(bk2.getIban());
      String normalizedKontonummer2 = DateFormatter.normalizeAccountNumber(bk2.getKontonummer());
      String normalizedBlz2 = DateFormatter.normalizeAccountNumber(bk2.getBlz());

      String name2 = bk2.getName();
      // A null candidate name is searched as empty, so it matches only when bk1's name is empty.
      if (name2 == null) {
        name2 = "";
      }

      boolean sameType = bankContact2OrCard == false && isQRTemplate == isQRTemplate2;
      boolean matchingBlzKontonummer = equalsIgnoreCaseNonEmpty(normalizedKontonummer1, normalizedKontonummer2) &&
          equalsIgnoreCaseNonEmpty(normalizedBlz1, normalizedBlz2);
      boolean matchingIban = equalsIgnoreCaseNonEmpty(normalizedIban1, normalizedIban2);
      // find() matches anywhere in the name, so "Müller" also pairs with "Hans Mueller GmbH".
      boolean matchingName = namePattern.matcher(name2).find();

      if (sameType && matchingName && (matchingIban || matchingBlzKontonummer)) {
        i.remove();
        return bk2;
      }
    }

    return null;
  }

  /**
   * The first stored contact with exactly this IBAN, or null; a null IBAN finds none.
   */
  public static Bankkontakt findByIban(String iban) {
    if (iban == null) {
      return null;
    }
    return App.getDao(BankkontaktDao.class).queryBuilder()
        .where(BankkontaktDao.Properties.Iban.eq(iban)).limit(1).unique();
  }

  /**
   * Runs a grouped search and returns the first merged contact in queryContacts' final sort order,
   * or null when name is null or empty or nothing matches.
   */
  public static Bankkontakt findFirstByName(String name) {
    if (TextUtils.isEmpty(name)) {
      return null;
    }

    // IBAN, bank name and template name; grouped by IBAN, contacts without IBAN skipped
    List<Bankkontakt> results = queryContacts(name, 0x1020016);
    if (!results.isEmpty()) {
      return results.get(0);
    } else {
      return null;
    }
  }

  /**
   * Search columns come from bits of columns: 0x01 name, 0x02 Vorlagenname, 0x04 bank name, 0x08
   * Kontonummer, 0x10 IBAN, 0x20 Verwendungszweck, 0x40 card contacts, 0x80 BLZ, 0x100 BIC.
   * 0x1000000 drops contacts without an IBAN. Grouping is checked in this order: 0x10000 fuzzy
   * grouping, 0x40000 the same with qr set, 0x1020000 grouping by IBAN, otherwise a
   * RuntimeException. One merged contact is returned per group.
   */
  public static List<Bankkontakt> queryContacts(String query, int columns) {
    query = query == null ? "" : query;

    QueryBuilder<Bankkontakt> bankContactQueryBuilder =
        App.getDao(BankkontaktDao.class).queryBuilder();

    ArrayList<WhereCondition> searchTermConditions = new ArrayList<WhereCondition>();

    boolean kontonummers = (columns & 0x08) == 0x08;
    boolean ibans = (columns & 0x10) == 0x10;
    boolean cards = (columns & 0x40) == 0x40;
    boolean names = (columns & 0x01) == 0x01;
    boolean banknames = (columns & 0x04) == 0x04;
    boolean vorlagennames = (columns & 0x02) == 0x02;
    boolean blzs = (columns & 0x80) == 0x80;
    boolean bics = (columns & 0x00000100) == 0x00000100;
    boolean verwendungszwecke = (columns & 0x20) == 0x20;

    // Runs of spaces collapse to one and the ends are trimmed; a null or blank query gives
    // patterns of "%%", which match every non-null value.
    String queryNoMultiSpaces = query.replaceAll(" {2,}", " ").trim();

    // paramNum is for LIKE on numbers: spaces become wildcards
    // paramSW is for LIKE on text: umlaut spellings and spaces become wildcards
    String paramNum, paramSW;

    // "DE12 3456" becomes "%DE12%3456%", so the parts may be separated by anything in the stored
    // value.
    if (kontonummers || ibans || cards || blzs) {
      int l = queryNoMultiSpaces.length();
      StringBuilder builder = new StringBuilder(l);
      builder.append('%');
      for (int i = 0; i < l; i++) {
        char c = queryNoMultiSpaces.charAt(i);
        if (c != ' ') {
          builder.append(c);
        } else {
          builder.append('%');
        }
      }
      builder.append('%');
      paramNum = builder.toString();
    } else {
      paramNum = null;
    }

    if (names || banknames || vorlagennames || verwendungszwecke || bics) {
      paramSW = toLikePattern(queryNoMultiSpaces);
    } else {
      paramSW = null;
    }

    if (kontonummers) {
      searchTermConditions.add(BankkontaktDao.Properties.Kontonummer.like(paramNum));
    }
    if (ibans) {
      searchTermConditions.add(BankkontaktDao.Properties.Iban.like(paramNum));
    }
    if (blzs) {
      searchTermConditions.add(BankkontaktDao.Properties.Blz.like(paramNum));
    }
    // Card contacts match by the fixed name and IBAN, and only if the Verwendungszweck is non-null
    // and contains the numeric pattern.
    if (cards) {
      searchTermConditions.add(bankContactQueryBuilder.and(bankContactQueryBuilder.and(
              BankkontaktDao.Properties.Name.eq("Einzahlung auf Kartenkonto"),
              BankkontaktDao.Properties.Iban.eq("DE35370100500444333500"),
              BankkontaktDao.Properties.Verwendungszweck.isNotNull()),
          BankkontaktDao.Properties.Verwendungszweck.like(paramNum)));
    }

    if (names) {
      searchTermConditions.add(BankkontaktDao.Properties.Name.like(paramSW));
    }
    if (banknames) {
      searchTermConditions.add(BankkontaktDao.Properties.Bankname.like(paramSW));
    }
    if (vorlagennames) {
      searchTermConditions.add(BankkontaktDao.Properties.Vorlagenname.like(paramSW));
    }
    if (bics) {
      searchTermConditions.add(BankkontaktDao.Properties.Bic.like(paramSW));
    }

    if (verwendungszwecke) {
      searchTermConditions.add(BankkontaktDao.Properties.Verwendungszweck.like(paramSW));
    }

    ArrayList<WhereCondition> globalConditions = new ArrayList<WhereCondition>();
    // bank contact must have a name and either Kontonummer with BLZ or an IBAN
    globalConditions.add(BankkontaktDao.Properties.Name.isNotNull());
    globalConditions.add(bankContactQueryBuilder.or(bankContactQueryBuilder.and(
        BankkontaktDao.Properties.Kontonummer.isNotNull(), BankkontaktDao.Properties.Blz.isNotNull
            ()), BankkontaktDao.Properties.Iban.isNotNull()));

    // Separate where calls, which greenDAO joins by AND with the combined condition below.
    if ((columns & 0x1000000) == 0x1000000) {
      bankContactQueryBuilder.where(BankkontaktDao.Properties.Iban.notEq(""));
      bankContactQueryBuilder.where(BankkontaktDao.Properties.Iban.isNotNull());
    }

    // Without any column bit only the global conditions and the IBAN filter apply, so every
    // contact with a name and an account identifier is returned.
    if (searchTermConditions.size() > 0) {
      globalConditions.add(SqlCipherHelper.combineOr(searchTermConditions, bankContactQueryBuilder));
    }
    bankContactQueryBuilder.where(SqlCipherHelper.combineAnd(globalConditions, bankContactQueryBuilder));

    List<Bankkontakt> filteredAndAutoCompleteBankContacts = bankContactQueryBuilder.list();

    // IBAN grouping is only done together with the empty-IBAN filter
    if ((columns & 0x1020000) == 0x1020000) {
      // Sorting first decides which contact heads each IBAN group, since groups are built in queue
      // order.
      Collections.sort(filteredAndAutoCompleteBankContacts,
          new ContactComparator());
    }

    query = query.toLowerCase().trim();

    // An empty query is a prefix of each of these words, so blank searches also add the card
    // contact, as do "vi" or "einz".
    if ("einzahlung auf kartenkonto".startsWith(query) || "visa".startsWith(query) ||
        "mastercard".startsWith(query)) {
      Bankkontakt cardBankContact = DefaultContactProvider.getCardBankContact();
      if (cardBankContact != null &&
          filteredAndAutoCompleteBankContacts.contains(cardBankContact) == false) {
        filteredAndAutoCompleteBankContacts.add(cardBankContact);
      }
    }

    List<List<Bankkontakt>> lists = null;
    if ((columns & 0x10000) == 0x10000) {
      lists = groupContacts(filteredAndAutoCompleteBankContacts, false);
    } else if ((columns & 0x40000) == 0x40000) {
      lists = groupContacts(filteredAndAutoCompleteBankContacts, true);
    } else if ((columns & 0x1020000) == 0x1020000) {
      lists = new LinkedList<List<Bankkontakt>>();

      Queue<Bankkontakt> filteredAutoCompleteQueue =
          new LinkedList<Bankkontakt>();
      filteredAutoCompleteQueue.addAll(filteredAndAutoCompleteBankContacts);

      for (Bankkontakt bk1; (bk1 = filteredAutoCompleteQueue.peek()) != null; ) {
        bk1 = filteredAutoCompleteQueue.poll();
        String iban = bk1.getIban();
        // Contacts whose IBAN fails isValidIban are dropped without forming a group.
        if (!DateFormatter.isValidIban(iban)) {
          continue;
        }
        List<Bankkontakt> l = new LinkedList<Bankkontakt>();
        l.add(bk1);
        lists.add(l);
        for (Bankkontakt bk2 = pollByIban(iban, filteredAutoCompleteQueue); bk2 != null;
             bk2 = pollByIban(iban, filteredAutoCompleteQueue)) {
          l.add(bk2);
        }
      }
    } else {
      throw new RuntimeException("Please specify either GROUP_AUTOCOMPLETE or GROUP_IBAN");
    }

    ArrayList<Bankkontakt> mergedContacts = new ArrayList<Bankkontakt>();
    for (List<Bankkontakt> list : lists) {
      // Each group is created with its first contact, so an empty list cannot arise here.
      if (list.size() == 0) {
        throw new IllegalStateException();
      }

      Bankkontakt bc = null;

      // A lone credit-card contact is copied as it is, without scoring or filling of fields.
      if (list.size() == 1 && list.get(0).isCreditCardBankContact()) {
        bc = new Bankkontakt(list.get(0));
      } else {
        Bankkontakt bestScoringBankContact = null;
        float bestScoringBankContactScore = 0;
        String kontonummer = null, blz = null, iban = null, bankname = null;

        for (Iterator<Bankkontakt> i = list.iterator(); i.hasNext(); ) {
          Bankkontakt ac = i.next();

          float thisScore = BankContactMatcher.scoreBankContact(ac);
          // The null check makes the first contact the starting value even when it scores 0;
          // strict > keeps the earliest contact on a tie.
          if (bestScoringBankContact == null || thisScore > bestScoringBankContactScore) {
            bestScoringBankContact = ac;
            bestScoringBankContactScore = thisScore;
          }

          // Each fallback field ends up holding the last non-null value in group order.
          if (ac.getKontonummer() != null) {
            kontonummer = ac.getKontonummer();
          }
          if (ac.getBlz() != null) {
            blz = ac.getBlz();
          }
          if (ac.getIban() != null) {
            iban = ac.getIban();
          }
          if (ac.getBankname() != null) {
            bankname = ac.getBankname();
          }
        }

        bc = new Bankkontakt(bestScoringBankContact);
        // Only empty fields of the best-scoring contact are filled, so its own values take
        // precedence.
        if (TextUtils.isEmpty(bc.getKontonummer())) {
          bc.setKontonummer(kontonummer);
        }
        if (TextUtils.isEmpty(bc.getBlz())) {
          bc.setBlz(blz);
        }
        if (TextUtils.isEmpty(bc.getIban())) {
          bc.setIban(iban);
        }
        if (TextUtils.isEmpty(bc.getBankname())) {
          bc.setBankname(bankname);
        }

        // For an order-template result, every stored contact whose name LIKE-matches its name is
        // scored, and only a strictly higher score replaces the name; other fields stay. bc's name
        // must be non-null.
        if (bc.isOrderTemplateBankContact()) {
          // see if we can find a bank contact with a better/higher ranking name
          QueryBuilder<Bankkontakt> qrBankContactQB =
              App.getDao(BankkontaktDao.class).queryBuilder();
          String normalizedName = bc.getName().trim();
          qrBankContactQB.where(BankkontaktDao.Properties.Name
              .like(BankContactMatcher.toLikePattern(normalizedName)));

          String newBestName = bc.getName();
          float newBestBankContactScore = BankContactMatcher.scoreBankContact(bc);
          List<Bankkontakt> qrBankContacts = qrBankContactQB.list();
          for (Bankkontakt m : qrBankContacts) {
            float newScore = BankContactMatcher.scoreBankContact(m);
            if (newScore > newBestBankContactScore) {
              newBestBankContactScore = newScore;
              newBestName = m.getName();
            }
          }
          bc.setName(newBestName);
        }
      }

      mergedContacts.add(bc);
    }

    // Final order: contacts with the fixed IBAN last, then by normalized name ignoring case (a
    // null name sorts as empty), then contacts with an IBAN before those without.
    Collections.sort(mergedContacts, new Comparator<Bankkontakt>() {
      @Override public int compare(final Bankkontakt bank1, final Bankkontakt bank2) {
        boolean i1cci = "DE35370100500444333500".equals(bank1.getIban());
        boolean i2cci = "DE35370100500444333500".equals(bank2.getIban());
        if (i1cci && !i2cci) {
          return 1;
        } else if (!i1cci && i2cci) {
          return -1;
        }

        int c =
            (bank1.getName() == null ? "" : StringUtils3.normalize(bank1.getName())).compareToIgnoreCase(
                bank2.getName() == null ? "" : StringUtils3.normalize(bank2.getName()));
        if (c != 0) {
          return c;
        }

        boolean bank1hasIban = !TextUtils.isEmpty(bank1.getIban());
        boolean bank2hasIban = !TextUtils.isEmpty(bank2.getIban());
        if (bank1hasIban && !bank2hasIban) {
          return -1;
        } else if (!bank1hasIban && bank2hasIban) {
          return 1;
        }

        return 0;
      }
    });

    return mergedContacts;
  }

  /**
   * These flags always request the empty-IBAN filter and fuzzy grouping through 0x10000, so qr
   * here only adds the name and Vorlagenname columns and does not turn on grouping of order
   * templates. With all three booleans false, no search column is set and every contact that
   * passes the global conditions is returned.
   */
  public static List<Bankkontakt> queryGroupedContacts(
      String query,
      boolean card,
      boolean qr,
      boolean prefixWordsMatch) {
    int flags = 0;
    if (card) {
      // card, IBAN and Kontonummer
      flags |= 0x58;
    }
    if (prefixWordsMatch) {
      // BIC, BLZ and bank name
      flags |= 0x184;
    }
    if (qr) {
      // name and template name
      flags |= 0x03;
    }

    // skip contacts with empty IBAN, group for autocomplete
    flags |= 0x1000000;
    flags |= 0x10000;

    return queryContacts(query, flags);
  }

  /**
   * Splits contacts into groups in list order: the head of the queue starts a group, and
   * pollMatchingContact keeps pulling partners for it. mergedContact takes over missing
   * Kontonummer, BLZ and IBAN from each partner, so a later contact can join through an identifier
   * the head lacked. For example, a head with only an IBAN gains Kontonummer and BLZ from partner
   * A, and partner B with only those two then matches. The name used for matching stays the
   * head's.
   */
  public static List<List<Bankkontakt>> groupContacts(
      List<Bankkontakt> filteredContacts,
      boolean qr) {
    List<List<Bankkontakt>> lists = new LinkedList<List<Bankkontakt>>();

    Queue<Bankkontakt> filteredQueue = new LinkedList<Bankkontakt>();
    filteredQueue.addAll(filteredContacts);

    for (Bankkontakt contact1; (contact1 = filteredQueue.peek()) != null; ) {

      List<Bankkontakt> cityGroup = new LinkedList<Bankkontakt>();
      lists.add(cityGroup);

      contact1 = filteredQueue.poll();
      cityGroup.add(contact1);

      boolean isQRBankContact = contact1.isOrderTemplateBankContact();
      if (isQRBankContact && !qr) {
        // order template contacts are only merged when qr is set
        continue;
      }

      Bankkontakt mergedContact = new Bankkontakt(contact1);

      for (Bankkontakt containedBankkontakt;
           (containedBankkontakt = pollMatchingContact(mergedContact, filteredQueue, qr))
               != null; ) {
        cityGroup.add(containedBankkontakt);

        if (TextUtils.isEmpty(mergedContact.getKontonummer())
            && !TextUtils.isEmpty(containedBankkontakt.getKontonummer())) {
          mergedContact.setKontonummer(containedBankkontakt.getKontonummer());
        }
        if (TextUtils.isEmpty(mergedContact.getBlz()) && !TextUtils.isEmpty(
            containedBankkontakt.getBlz())) {
          mergedContact.setBlz(containedBankkontakt.getBlz());
        }
        if (TextUtils.isEmpty(mergedContact.getIban()) && !TextUtils.isEmpty(
            containedBankkontakt.getIban())) {
          mergedContact.setIban(containedBankkontakt.getIban());
        }
      }
    }
    return lists;
  }

  /**
   * True when s contains any umlaut or two-letter spelling, compared case-sensitively; s must be
   * non-null.
   */
  public static boolean containsUmlaut(String s) {
    for (String umlautEquivalent : UMLAUT_EQUIVALENTS) {
      if (s.contains(umlautEquivalent)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Turns text into a lowercase SQL LIKE pattern: each umlaut, two-letter spelling and space
   * becomes %, and the whole is wrapped in %, so "Müller Bank" and "Mueller Bank" both give
   * "%m%ller%bank%".
   */
  public static String toLikePattern(String s) {
    int l = s.length();
    StringBuilder builder = new StringBuilder(l + 16);
    builder.append('%');
    for (int i = 0; i < l; ) {
      boolean foundUmlaut = false;

      if (i + 1 < l) {
        String bigram = s.substring(i, i + 2).toLowerCase();
        if (UMLAUT_EQUIVALENTS.contains(bigram)) {
          i++;
          builder.append('%');
          foundUmlaut = true;
        }
      }

      if (foundUmlaut == false) {
        String letter = s.substring(i, i + 1).toLowerCase();
        if (UMLAUT_EQUIVALENTS.contains(letter)) {
          builder.append('%');
        } else if (" ".equals(letter)) {
          builder.append('%');
        } else {
          builder.append(letter);
        }
      }

      i++;
    }
    builder.append('%');

    return builder.toString();
  }
}

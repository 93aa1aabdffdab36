/*
 * Exports each stored transaction with a nonzero amount that also meets
 * TransactionActions.notSelfOriginalCondition() into a new semicolon-separated UTF-8 file in the
 * app cache directory, and hands that File back to a suspending caller. exportDataInCsvFile moves
 * the work onto the IO dispatcher. There ExportCsvCoroutine queries the UmsatzDao, derives the
 * category, counterparty, IBAN and date columns for each row, and writes them through a buffered
 * PrintWriter. An error inside the row loop ends the loop early but the file is still returned;
 * errors during setup propagate to the caller.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ResultKt;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Writes all transactions to a CSV file in the cache directory.
 */
public final class DataExportManagerImpl implements DataExportUseCase {
    /**
     * Stateless companion; the log calls below only check that it is non-null.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The log tag is the interface's class name, not this class's.
     */
    public static final String TAG = DataExportUseCase.class.getName();

    @Override
    public Object exportDataInCsvFile(final kotlin.coroutines.Continuation<? super File> continuation) {
        // withContext runs the block on the IO dispatcher and returns either the exported File or
        // the coroutine-suspended marker, as compiled suspend functions do. The instance built
        // with a null continuation serves as a template, and withContext gets a bound copy through
        // invoke or create.
        return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new ExportCsvCoroutine(null), continuation);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Overload that lets the static field be initialized with a null marker; the marker is
         * ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public final class ExportCsvCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
        /**
         * The cast to the type parameter is unchecked, so any Throwable, checked ones included,
         * leaves invokeSuspend without being declared. The return type lets callers write throw
         * rethrow(e).
         */
        private <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
            throw (T) exception;
        }

        // Quotes a field if it holds a separator, quote or line break.
        private String csvField(Object value) {
            // String.valueOf turns null into the text null, so a missing counterparty name is
            // written as null.
            String text = String.valueOf(value);
            if (text.indexOf(';') < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
                return text;
            }
            // Quotes inside the value are doubled within the surrounding quotes: a;b becomes
            // "a;b", and say "hi" becomes "say ""hi""".
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }

        @Override
        public Object invoke(Object scope, Object completion) {
            kotlinx.coroutines.CoroutineScope fragmentScope = (kotlinx.coroutines.CoroutineScope) scope;
            kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
            // A fresh instance bound to the completion runs at once, with Unit as the resume
            // value; the scope plays no part in building the file.
            return new ExportCsvCoroutine(continuation).invokeSuspend(kotlin.Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            try {
                // Rethrows if the coroutine was resumed with a failure; on the first run the value
                // is Unit and passes.
                ResultKt.throwOnFailure(result);
                String file = StringHelper.concat3("Finanzassistent_data_export_", String.valueOf(System.currentTimeMillis()), ".csv");
                File cacheDirectory = App.f.getCacheDir();
                Intrinsics.checkNotNullExpressionValue(cacheDirectory, "getInstance().cacheDir");
                File exportFile = new File(cacheDirectory, file);
                // The boolean returned by createNewFile is ignored, because the FileOutputStream
                // below creates or truncates the file either way.
                exportFile.createNewFile();
                Charset charset = kotlin.text.Charsets.UTF_8;
                FileOutputStream outputStream = new FileOutputStream(exportFile);
                OutputStreamWriter writer = new OutputStreamWriter(outputStream, charset);
                // An OutputStreamWriter is never a BufferedWriter, so this always wraps it in an
                // 8192-char buffer.
                BufferedWriter bufferedWriter = (Object) writer instanceof BufferedWriter
                        ? (BufferedWriter) (Object) writer : new BufferedWriter(writer, 8192);
                // There is no auto-flush, so rows stay buffered until close in the finally block
                // flushes them and closes the writer chain down to the file stream.
                final PrintWriter printWriter = new PrintWriter(bufferedWriter);
                Objects.requireNonNull(DataExportManagerImpl.this);
                UmsatzDao umsatzDao = App.get(UmsatzDao.class);
                QueryBuilder<Umsatz> queryBuilder = umsatzDao.queryBuilder();
                // Keeps rows whose Betrag is not 0 and that meet notSelfOriginalCondition; the
                // empty array adds no further conditions. Because zero amounts are excluded, every
                // written row is either income or expense.
                queryBuilder.where(umsatzDao.queryBuilder().and(UmsatzDao.Properties.Betrag.notEq(0), TransactionActions.notSelfOriginalCondition()), new de.greenrobot.dao.custom.query.WhereCondition[0]);
                // Newest booking day first; within a day, the higher Ordnungsnummer comes first.
                queryBuilder.orderDesc(UmsatzDao.Properties.Buchungstag);
                queryBuilder.orderDesc(UmsatzDao.Properties.Ordnungsnummer);
                // The whole result is loaded into memory before any row is written.
                List allTrans = queryBuilder.list();
                Intrinsics.checkNotNullExpressionValue(allTrans, "qb.list()");
                Objects.requireNonNull(Companion);
                Logger2.log(DataExportManagerImpl.TAG, "got transactions: " + allTrans.size());
                final ValueHolder4<String> subCategory;
                final ValueHolder4<String> highestCategory = new ValueHolder4<String>();
                subCategory = new ValueHolder4<String>();
                // Both holders start empty and are overwritten for every row, so no value carries
                // over from one transaction to the next.
                highestCategory.value = "";
                subCategory.value = "";
                try {
                    // The header columns follow the same order as the 14 fields appended for each
                    // row below.
                    printWriter.println("Buchungstag;Referenzkonto;Kontostand;Beguenstigter/Auftraggeber;IBAN Beguenstigter/Auftraggeber;Verwendungszweck;Analyse-Hauptkategorie;Analyse-Unterkategorie;Analyse-Umsatzart;Analyse-Betrag;Analyse-Einnahmen;Analyse-Woche;Analyse-Monat;Analyse-Jahr;");
                    Iterator it = allTrans.iterator();
                    while (it.hasNext()) {
                        final Umsatz transaction = (Umsatz) it.next();
                        // With a parent category, the parent goes to the main column and the
                        // category to the sub column: Lebensmittel under Haushalt gives
                        // Haushalt;Lebensmittel. Without a parent, the category fills the main
                        // column and the sub column stays empty. A transaction without a category
                        // throws here, which ends the loop through the catch below.
                        if (transaction.getKategorie().getOberkategorie() != null) {
                            String name = transaction.getKategorie().getOberkategorie().getName();
                            Intrinsics.checkNotNullExpressionValue(name, "umsatz.kategorie.oberkategorie.name");
                            highestCategory.value= name;
                            String curSubCategory = transaction.getKategorie().getName();
                            Intrinsics.checkNotNullExpressionValue(curSubCategory, "umsatz.kategorie.name");
                            subCategory.value = curSubCategory;
                        } else {
                            String categoryName = transaction.getKategorie().getName();
                            Intrinsics.checkNotNullExpressionValue(categoryName, "umsatz.kategorie.name");
                            highestCategory.value = categoryName;
                            subCategory.value = "";
                        }
                        Number amount = transaction.getBetrag();
                        Intrinsics.checkNotNullExpressionValue(amount, "umsatz.betrag");
                        // Zero amounts were filtered out, so the sign alone decides: 25.0 gives
                        // Einnahmen and -12.5 gives Ausgaben.
                        boolean isIncome = amount.doubleValue() > 0.0;
                        String transType;
                        if (isIncome) {
                            transType = "Einnahmen";
                        } else {
                            transType = "Ausgaben";
                        }
                        // The booking day is formatted four times, once for each date column.
                        String sbTag = DateUtils2.format(transaction.getBuchungstag(), "dd.MM.yyyy");
                        Intrinsics.checkNotNullExpressionValue(sbTag, "dateToString(umsatz.buchungstag, \"dd.MM.yyyy\")");
                        String weekFormat = DateUtils2.format(transaction.getBuchungstag(), "ww");
                        Intrinsics.checkNotNullExpressionValue(weekFormat, "dateToString(umsatz.buchungstag, \"ww\")");
                        String textMonth = DateUtils2.format(transaction.getBuchungstag(), "MMM");
                        Intrinsics.checkNotNullExpressionValue(textMonth, "dateToString(umsatz.buchungstag, \"MMM\")");
                        String yearFormat = DateUtils2.format(transaction.getBuchungstag(), "yyyy");
                        Intrinsics.checkNotNullExpressionValue(yearFormat, "dateToString(umsatz.buchungstag, \"yyyy\")");
                        String beginNeg;
                        // Counterparty column: the Bankkontakt name, otherwise the title of the
                        // original booking, otherwise null.
                        if (((Bankkontakt)transaction.getBankkontakt()) == null) {
                            final Umsatz originalBooking = transaction.getOriginalbuchung();
                            beginNeg = originalBooking != null ? originalBooking.getUmsatzTitel() : null;
                        } else {
                            beginNeg = transaction.getBankkontakt().getName();
                        }
                        String accOrIban;
                        // The literal text null counts as a missing IBAN, the same as a real null.
                        if (transaction.getBankkontakt() != null
                                && transaction.getBankkontakt().getIban() != null
                                && !Intrinsics.areEqual(transaction.getBankkontakt().getIban(), "null")) {
                            accOrIban = transaction.getBankkontakt().getIban();
                        } else {
                            // Falls back to the IBAN of the own account.
                            final Konto konto = transaction.getKonto();
                            String kontoIban = null;
                            if (konto != null) {
                                kontoIban = konto.getIbanNumber();
                            }
                            // With no account, or an account without an IBAN, String.valueOf
                            // yields the text null for this column.
                            accOrIban = String.valueOf(kontoIban);
                        }
                        final StringBuilder sb = new StringBuilder();
                        sb.append(sbTag);
                        sb.append(';');
                        sb.append(csvField(transaction.getKonto() != null ? transaction.getKonto().getDisplayName() : ""));
                        sb.append(';');
                        // The balance is written as a raw double such as 1234.5, with a dot as the
                        // decimal point and no quoting. A transaction without an account leaves
                        // this cell empty.
                        sb.append(transaction.getKonto() != null ? String.valueOf(transaction.getKonto().getSaldo().doubleValue()) : "");
                        sb.append(';');
                        sb.append(csvField(beginNeg));
                        sb.append(';');
                        sb.append(csvField(accOrIban));
                        sb.append(';');
                        sb.append(csvField(transaction.getBuchungsdetails()));
                        sb.append(';');
                        sb.append(csvField(highestCategory.value));
                        sb.append(';');
                        sb.append(csvField(subCategory.value));
                        sb.append(';');
                        // Type, amount, income flag and date parts are appended unquoted, unlike
                        // the text columns.
                        sb.append(transaction.getUmsatzart());
                        sb.append(';');
                        sb.append(transaction.getBetrag());
                        sb.append(';');
                        sb.append(transType);
                        sb.append(';');
                        sb.append(weekFormat);
                        sb.append(';');
                        sb.append(textMonth);
                        sb.append(';');
                        sb.append(yearFormat);
                        printWriter.println(sb.toString());
                    }
                } catch (Exception e) {
                    // An error in any row stops writing and goes to App.logException. The file written up to
                    // that point is still returned.
                    App.logException(e);
                } finally {
                    // Runs after a normal end and after a row error alike, so buffered rows reach
                    // the file before it is returned.
                    printWriter.close();
                }
                Objects.requireNonNull(Companion);
                Logger2.log(DataExportManagerImpl.TAG, "Done!");
                return exportFile;
            } catch (Throwable undeclared) {
                // Failures outside the row loop, such as creating the file or running the query,
                // leave here unwrapped and reach the caller of withContext.
                throw rethrow(undeclared);
            }
        }

        public ExportCsvCoroutine(final kotlin.coroutines.Continuation<? super ExportCsvCoroutine> continuation) {
            // Arity 2 matches the scope and completion arguments of invoke.
            super(2, (kotlin.coroutines.Continuation) continuation);
        }

        @Override
        public final kotlin.coroutines.Continuation<kotlin.Unit> create(final Object value, final kotlin.coroutines.Continuation<?> continuation) {
            // The value argument is not needed; each call yields a new instance bound to the given
            // continuation.
            return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ExportCsvCoroutine((kotlin.coroutines.Continuation) continuation);
        }

    }
}

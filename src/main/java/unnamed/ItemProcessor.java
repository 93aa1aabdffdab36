package unnamed;

/**
 * Обработчик отдельного элемента.
 *
 * @param <T> тип обрабатываемого элемента, наследник BaseImportController
 * @param <S> тип результата, наследник StatusResponse
 */
public interface ItemProcessor<T extends BaseImportController, S extends StatusResponse> {

    /**
     * Обрабатывает один элемент.
     *
     * @param element элемент, который нужно обработать
     * @param out     объект для сведений об ошибке
     */
    boolean process(T element, ErrorInfo out);

    /**
     * @param acceptedElement обработанный элемент
     * @param finalResult     результат
     */
    void apply(T acceptedElement, S finalResult);
}

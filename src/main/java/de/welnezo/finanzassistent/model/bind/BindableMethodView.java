/*
 * Binds a value to a view by reflection: the constructor looks up a public setter named "set" plus
 * the given name, and each non-null model value is passed to it. getValueForModel always returns
 * null, so nothing flows back from the view.
 */
package de.welnezo.finanzassistent.model.bind;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BindableMethodView<Value, AView> extends BindableView<Value, AView> {

    public static final String SET = "set";

    private Method method;

    private Map<Class<?>, Class<?>> type = new HashMap<>();

    public BindableMethodView(AView view, String method, Class<Value> valueType) {
        super(view);
        // boxed Integer setters are looked up with the primitive int parameter
        type.put(Integer.valueOf(0).getClass(), Integer.TYPE);
        Class<?> cv = view.getClass();
        Class<?>[] pars = new Class<?>[]{valueType};

        if (type.containsKey(valueType)) {
            pars[0] = type.get(valueType);
        }

        try {
            // getMethod finds only public methods, inherited ones included; for example,
            // "Visibility" with Integer.class resolves setVisibility(int). A missing setter fails
            // here, at construction.
            this.method = cv.getMethod(SET + method, pars);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Value getValueForModel() {
        return null;
    }

    @Override
    public void onValueInModelChanged(Value value) {
        // Null values are skipped, and the view keeps whatever the last non-null value set.
        if (value == null) {
            return;
        }
        try {
            method.invoke(mView, value);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

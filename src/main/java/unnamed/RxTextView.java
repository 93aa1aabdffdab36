package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Streams of a text field's input: its text, its focus and its editor actions. Each subscription
 * sets a listener on the view (so it subscribes on the main thread) and removes it when reset.
 */
public final class RxTextView {

    private RxTextView() {
    }

    /** The text now, then after every change. */
    public static BaseLiveData<CharSequence> textChanges(final TextView view) {
        return new BaseLiveData<CharSequence>() {
            @Override
            public void subscribeActual(final FlowableSubscriber<? super CharSequence> observer) {
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        observer.onNext(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                observer.onSubscribe(new ListenerReset(view) {
                    @Override
                    public void remove() {
                        view.removeTextChangedListener(watcher);
                    }
                });
                view.addTextChangedListener(watcher);
                observer.onNext(view.getText());
            }
        };
    }

    /** Whether the view has the focus: now, then after every change. */
    public static BaseLiveData<Boolean> focusChanges(final View view) {
        return new BaseLiveData<Boolean>() {
            @Override
            public void subscribeActual(final FlowableSubscriber<? super Boolean> observer) {
                observer.onSubscribe(new ListenerReset(view) {
                    @Override
                    public void remove() {
                        view.setOnFocusChangeListener(null);
                    }
                });
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        observer.onNext(hasFocus);
                    }
                });
                observer.onNext(view.hasFocus());
            }
        };
    }

    /** The ids of the editor actions; an action is consumed when handled answers true for it. */
    public static BaseLiveData<Integer> editorActions(final TextView view, final Predicate<? super Integer> handled) {
        return new BaseLiveData<Integer>() {
            @Override
            public void subscribeActual(final FlowableSubscriber<? super Integer> observer) {
                observer.onSubscribe(new ListenerReset(view) {
                    @Override
                    public void remove() {
                        view.setOnEditorActionListener(null);
                    }
                });
                view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                        try {
                            if (!handled.test(actionId)) {
                                return false;
                            }
                        } catch (Exception e) {
                            observer.onError(e);
                            return false;
                        }
                        observer.onNext(actionId);
                        return true;
                    }
                });
            }
        };
    }

    /** Removes a view listener once, when its subscription is reset. */
    abstract static class ListenerReset implements Resettable {
        final View target;
        private volatile boolean reset;

        ListenerReset(View target) {
            this.target = target;
        }

        abstract void remove();

        @Override
        public void reset() {
            if (!reset) {
                reset = true;
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                });
            }
        }

        @Override
        public boolean isActive() {
            return reset;
        }
    }
}

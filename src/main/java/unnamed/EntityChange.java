/*
 * Represents a change to one domain entity as an immutable old/new pair plus an untyped extra
 * object. A static registry maps each supported entity class to a ChangeHandler that both makes a
 * new entity from a given one and creates the matching typed EntityChange subclass. Builder passes
 * every value given to setOld or setNew through that registry's copy, so the built change holds
 * newly constructed objects rather than the ones passed in. build then picks the handler by the
 * runtime class of the new value, falling back to the old one, and the static factory methods are
 * shortcuts over Builder.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.Event;
import de.welnezo.finanzassistent.model.FAMessage;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.Umsatz;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses only fix the entity type; either value may be null, but build never produces a change
 * with both null.
 */
public abstract class EntityChange<Entity> {
    /**
     * State before the change; null when the change was built with only a new value.
     */
    public final Entity oldValue;
    /**
     * State after the change; null when built with only an old value, as ofOld does.
     */
    public final Entity newValue;
    /**
     * Free-form payload handed unchanged to the subclass; Builder has no setter for it, only a
     * public field that callers assign directly.
     */
    public final Object extra;

    /**
     * Per-entity-type strategy: create wraps the values in the right subclass, copy returns a new
     * instance constructed from the given one.
     */
    public interface ChangeHandler<Entity> {
        public EntityChange<Entity> create(Entity oldValue, Entity newValue, Object extra);
        public Entity copy(Entity value);
    }

    /**
     * Keyed by exact runtime class, so a subclass of a registered entity finds no handler; filled
     * once in the static initializer below, and raw types let one map hold handlers for unrelated
     * entity types.
     */
    public static final Map<Class, ChangeHandler> handlersByClass = new HashMap<Class, ChangeHandler>();
    static {
        // Every registration below follows the same pattern: create calls the subclass constructor
        // and copy calls the entity's constructor that takes an instance. Supporting another
        // entity type needs both a new entry here and a new subclass at the end of the class.
        handlersByClass.put(Konto.class, new ChangeHandler<Konto> () {
            @Override
            public EntityChange<Konto> create(Konto oldValue, Konto newValue, Object extra) {
                return new KontoChange(oldValue, newValue, extra);
            }
            
            @Override
            public Konto copy(Konto value) {
                return new Konto(value);
            }
        });
        handlersByClass.put(Umsatz.class, new ChangeHandler<Umsatz> () {
            @Override
            public EntityChange<Umsatz> create(Umsatz oldValue, Umsatz newValue, Object extra) {
                return new UmsatzChange(oldValue, newValue, extra);
            }
            
            @Override
            public Umsatz copy(Umsatz value) {
                return new Umsatz(value);
            }
        });
        handlersByClass.put(Kategorie.class, new ChangeHandler<Kategorie> () {
            @Override
            public EntityChange<Kategorie> create(Kategorie oldValue, Kategorie newValue, Object extra) {
                return new KategorieChange(oldValue, newValue, extra);
            }
            
            @Override
            public Kategorie copy(Kategorie value) {
                return new Kategorie(value);
            }
        });
        handlersByClass.put(RecurringTxRule.class, new ChangeHandler<RecurringTxRule> () {
            @Override
            public EntityChange<RecurringTxRule> create(RecurringTxRule oldValue, RecurringTxRule newValue, Object extra) {
                return new RecurringTxRuleChange(oldValue, newValue, extra);
            }
            
            @Override
            public RecurringTxRule copy(RecurringTxRule value) {
                return new RecurringTxRule(value);
            }
        });
        handlersByClass.put(RecurringTxRuleProposal.class, new ChangeHandler<RecurringTxRuleProposal> () {
            @Override
            public EntityChange<RecurringTxRuleProposal> create(RecurringTxRuleProposal oldValue, RecurringTxRuleProposal newValue, Object extra) {
                return new RecurringTxRuleProposalChange(oldValue, newValue, extra);
            }
            
            @Override
            public RecurringTxRuleProposal copy(RecurringTxRuleProposal value) {
                return new RecurringTxRuleProposal(value);
            }
        });
        handlersByClass.put(Event.class, new ChangeHandler<Event> () {
            @Override
            public EntityChange<Event> create(Event oldValue, Event newValue, Object extra) {
                return new EventChange(oldValue, newValue, extra);
            }
            
            @Override
            public Event copy(Event value) {
                return new Event(value);
            }
        });
        handlersByClass.put(FAMessage.class, new ChangeHandler<FAMessage> () {
            @Override
            public EntityChange<FAMessage> create(FAMessage oldValue, FAMessage newValue, Object extra) {
                return new FAMessageChange(oldValue, newValue, extra);
            }
            
            @Override
            public FAMessage copy(FAMessage value) {
                return new FAMessage(value);
            }
        });
        handlersByClass.put(SavingTarget.class, new ChangeHandler<SavingTarget> () {
            @Override
            public EntityChange<SavingTarget> create(SavingTarget oldValue, SavingTarget newValue, Object extra) {
                return new SavingTargetChange(oldValue, newValue, extra);
            }

            @Override
            public SavingTarget copy(SavingTarget value) {
                return new SavingTarget(value);
            }
        });
        handlersByClass.put(SavingTargetTransaction.class, new ChangeHandler<SavingTargetTransaction>() {
            @Override
            public EntityChange<SavingTargetTransaction> create(SavingTargetTransaction oldValue, SavingTargetTransaction newValue, Object extra) {
                return new SavingTargetTransactionChange(oldValue, newValue, extra);
            }

            @Override
            public SavingTargetTransaction copy(SavingTargetTransaction value) {
                return new SavingTargetTransaction(value);
            }
        });
        handlersByClass.put(Bankkontakt.class, new ChangeHandler<Bankkontakt>() {
            @Override
            public EntityChange<Bankkontakt> create(Bankkontakt oldValue, Bankkontakt newValue, Object extra) {
                return new BankkontaktChange(oldValue, newValue, extra);
            }

            @Override
            public Bankkontakt copy(Bankkontakt value) {
                return new Bankkontakt(value);
            }
        });
    }

    /**
     * Stores the references as given; copying happens only in Builder, so a subclass constructed
     * directly keeps the caller's objects.
     */
    public EntityChange(Entity oldValue, Entity newValue, Object extra) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.extra = extra;
    }

    /**
     * Returns a builder with the old value already copied, so the caller can still add a new value
     * or extra before build.
     */
    public static <Entity> Builder<Entity> builderWithOld(Entity value) {
        return new Builder<Entity>().setOld(value);
    }

    /**
     * Change with only an old value, e.g. ofOld(konto) yields a KontoChange whose newValue is
     * null.
     */
    public static <Entity> EntityChange<Entity> ofOld(Entity value) {
        return new Builder<Entity>().setOld(value).build();
    }

    /**
     * Change with only a new value; oldValue stays null.
     */
    public static <Entity> EntityChange<Entity> ofNew(Entity value) {
        return new Builder<Entity>().setNew(value).build();
    }

    /**
     * Mutable collector for the two values and extra; its fields are public and may also be
     * assigned directly, which bypasses copyOf.
     */
    public static class Builder<Entity> {
        public Entity oldValue;
        public Entity newValue;
        public Object extra;

        /**
         * Stores the handler's copy rather than the argument; a null argument stays null, and an
         * unregistered class throws inside copyOf.
         */
        public Builder<Entity> setNew(Entity value) {
            this.newValue = this.copyOf(value);
            return this;
        }

        /**
         * Same as setNew, applied to the old value.
         */
        public Builder<Entity> setOld(Entity value) {
            this.oldValue = this.copyOf(value);
            return this;
        }

        /**
         * Looks up the handler by the value's exact class and throws a RuntimeException naming
         * that class when none is registered, so values set through setOld or setNew are known to
         * have a handler when build runs.
         */
        @SuppressWarnings("unchecked")
        public Entity copyOf(Entity value) {
            if (value == null) {
                return null;
            } else {
                ChangeHandler<Entity> changeHandler = handlersByClass.get(value.getClass());
                if (changeHandler == null) {
                    throw new RuntimeException("No handler registered for " + value.getClass().getCanonicalName());
                } else {
                    return changeHandler.copy(value);
                }
            }
        }
        
        /**
         * The new value's class decides the subclass when present, otherwise the old value's; with
         * neither set it throws, so at least one setter must have received a non-null value.
         */
        @SuppressWarnings("unchecked")
        public EntityChange<Entity> build() {
            if (this.newValue != null) {
                return handlersByClass.get(newValue.getClass()).create(this.oldValue, newValue, extra);
            }
            else if (this.oldValue != null) {
                // Reached only for an old-only change, such as one from ofOld; newValue is null
                // here.
                return handlersByClass.get(oldValue.getClass()).create(this.oldValue, newValue, extra);
            }
            else {
                throw new RuntimeException("You must set either old or current value, or both!");
            }
        }
    }

    /**
     * Each subclass below only binds the entity type and forwards to the base constructor, so a
     * change's class identifies its entity type.
     */
    public static class BankkontaktChange extends EntityChange<Bankkontakt> {
        public BankkontaktChange(Bankkontakt oldValue, Bankkontakt newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class SavingTargetTransactionChange extends EntityChange<SavingTargetTransaction> {
        public SavingTargetTransactionChange(SavingTargetTransaction oldValue, SavingTargetTransaction newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class SavingTargetChange extends EntityChange<SavingTarget> {
        public SavingTargetChange(SavingTarget oldValue, SavingTarget newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class KontoChange extends EntityChange<Konto> {
        public KontoChange(Konto oldValue, Konto newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class UmsatzChange extends EntityChange<Umsatz> {
        public UmsatzChange(Umsatz oldValue, Umsatz newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class KategorieChange extends EntityChange<Kategorie> {
        public KategorieChange(Kategorie oldValue, Kategorie newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class RecurringTxRuleChange extends EntityChange<RecurringTxRule> {
        public RecurringTxRuleChange(RecurringTxRule oldValue, RecurringTxRule newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class RecurringTxRuleProposalChange extends EntityChange<RecurringTxRuleProposal> {
        public RecurringTxRuleProposalChange(RecurringTxRuleProposal oldValue, RecurringTxRuleProposal newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class EventChange extends EntityChange<Event> {
        public EventChange(Event oldValue, Event newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

    public static class FAMessageChange extends EntityChange<FAMessage> {
        public FAMessageChange(FAMessage oldValue, FAMessage newValue, Object extra) {
            super(oldValue, newValue, extra);
        }
    }

}

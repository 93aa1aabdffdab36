/*
 * Wraps the insert, update and delete operations it overrides so that registered listeners are
 * told before and after each one, and so that the listener calls and the write share one database
 * transaction. Each wrapper builds a Callable that fires the pre-callbacks, delegates to the
 * superclass, then fires the post-callbacks, and hands it to ensureTransactional. Four
 * LinkedHashSets hold the insertion, load, update and removal listeners, filled through the add
 * and remove methods. Load listeners are fired only from refresh, after the superclass has
 * reloaded the object.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.AbstractDaoSession;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.LinkedHashSet;
import java.util.Set;

import net.sqlcipher.database.SQLiteStatement;

/**
 * T is the entity type and K its primary-key type, the same pair the removal listeners receive.
 */
public abstract class ObservableAbstractDao<T, K> extends AbstractDao<T, K> {
    /**
     * These sets are LinkedHashSets, so callbacks run in registration order and adding a listener
     * that is already present (by equals) has no further effect.
     */
    private final Set<EntityInsertionListener<T>> entityInsertionListeners;
    private final Set<EntityLoadListener<T>> entityLoadListeners;
    private final Set<EntityUpdateListener<T>> entityUpdateListeners;
    private final Set<EntityRemovalListener<T, K>> entityRemovalListeners;

    /**
     * Unit of work passed to ensureTransactional; its long result goes back to the caller, so only
     * the single-entity insert methods return a real value, while the void wrappers return a
     * constant that is discarded.
     */
    public interface Callable {
        long call();
    }

    /**
     * Starts its own transaction only when the current thread does not already hold the database
     * lock, as it does inside an open transaction; otherwise it runs the operation directly and
     * leaves commit or rollback to the enclosing transaction.
     */
    private long ensureTransactional(Callable operation) {
        long result;
        if (this.db.isDbLockedByCurrentThread()) {
            result = operation.call();
        } else {
            this.db.beginTransaction();
            try {
                result = operation.call();
                // Reached only if call returned normally; if a listener or the superclass throws,
                // this is skipped, so endTransaction rolls back the write together with anything
                // the listeners wrote, and the exception propagates to the caller.
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        }
        return result;
    }

    public ObservableAbstractDao(DaoConfig config) {
        super(config);
        // Both constructors must create all four sets: the fields are final and every wrapper
        // iterates them without a null check.
        this.entityInsertionListeners = new LinkedHashSet<EntityInsertionListener<T>>();
        this.entityLoadListeners = new LinkedHashSet<EntityLoadListener<T>>();
        this.entityUpdateListeners = new LinkedHashSet<EntityUpdateListener<T>>();
        this.entityRemovalListeners = new LinkedHashSet<EntityRemovalListener<T, K>>();
    }

    public ObservableAbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
        this.entityInsertionListeners = new LinkedHashSet<EntityInsertionListener<T>>();
        this.entityLoadListeners = new LinkedHashSet<EntityLoadListener<T>>();
        this.entityUpdateListeners = new LinkedHashSet<EntityUpdateListener<T>>();
        this.entityRemovalListeners = new LinkedHashSet<EntityRemovalListener<T, K>>();
    }

    /**
     * The sets are not synchronized and are iterated during each wrapped call; adding or removing
     * a listener from inside a callback makes the running loop throw
     * ConcurrentModificationException.
     */
    public void addEntityInsertionListener(EntityInsertionListener<T> listener) {
        this.entityInsertionListeners.add(listener);
    }

    public void removeEntityInsertionListener(EntityInsertionListener<T> listener) {
        this.entityInsertionListeners.remove(listener);
    }

    public void addEntityUpdateListener(EntityUpdateListener<T> listener) {
        this.entityUpdateListeners.add(listener);
    }

    public void removeEntityUpdateListener(EntityUpdateListener<T> listener) {
        this.entityUpdateListeners.remove(listener);
    }

    public void addEntityRemovalListener(EntityRemovalListener<T, K> listener) {
        this.entityRemovalListeners.add(listener);
    }

    public void removeEntityRemovalListener(EntityRemovalListener<T, K> listener) {
        this.entityRemovalListeners.remove(listener);
    }

    public void addEntityLoadListener(EntityLoadListener<T> listener) {
        this.entityLoadListeners.add(listener);
    }

    public void removeEntityLoadListener(EntityLoadListener<T> listener) {
        this.entityLoadListeners.remove(listener);
    }

    @Override
    public void updateInsideSynchronized(final T entity, final SQLiteStatement stmt, final boolean lock) {
        ensureTransactional(new Callable() {
            public long call() {
                for (EntityUpdateListener<T> listener : ObservableAbstractDao.this.entityUpdateListeners) {
                    // Pre-callbacks run before the superclass writes, so a listener that throws
                    // here stops the update and its transaction is rolled back.
                    listener.onPreUpdate(entity);
                }
                ObservableAbstractDao.super.updateInsideSynchronized(entity, stmt, lock);
                for (EntityUpdateListener<T> listener : ObservableAbstractDao.this.entityUpdateListeners) {
                    listener.onUpdated(entity);
                }
                return 0;
            }
        });
    }

    @Override
    public long insert(final T entity) {
        return ensureTransactional(new Callable() {
            public long call() {
                for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                    listener.onPreInsert(entity);
                }
                long res = ObservableAbstractDao.super.insert(entity);
                for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                    listener.onInserted(entity);
                }
                return res;
            }
        });
    }

    @Override
    public void insertInTx(final Iterable<T> entities, final boolean setPrimaryKey) {
        ensureTransactional(new Callable() {
            public long call() {
                for (T entity : entities) {
                    for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                        listener.onPreInsert(entity);
                    }
                }
                ObservableAbstractDao.super.insertInTx(entities, setPrimaryKey);
                for (T entity : entities) {
                    for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                        listener.onInserted(entity);
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public long insertOrReplace(final T entity) {
        return ensureTransactional(new Callable() {
            public long call() {
                for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                    listener.onPreInsert(entity);
                }
                long res = ObservableAbstractDao.super.insertOrReplace(entity);
                for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                    listener.onInserted(entity);
                }
                return res;
            }
        });
    }

    @Override
    public void insertOrReplaceInTx(final Iterable<T> entities, final boolean setPrimaryKey) {
        ensureTransactional(new Callable() {
            public long call() {
                for (T entity : entities) {
                    for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                        listener.onPreInsert(entity);
                    }
                }
                ObservableAbstractDao.super.insertOrReplaceInTx(entities, setPrimaryKey);
                for (T entity : entities) {
                    for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                        listener.onInserted(entity);
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public long insertWithoutSettingPk(final T entity) {
        return ensureTransactional(new Callable() {
            public long call() {
                for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                    listener.onPreInsert(entity);
                }
                long res = ObservableAbstractDao.super.insertWithoutSettingPk(entity);
                for (EntityInsertionListener<T> listener : ObservableAbstractDao.this.entityInsertionListeners) {
                    listener.onInserted(entity);
                }
                return res;
            }
        });
    }

    @Override
    public void update(final T entity) {
        // The Callable returns 0, which this void method drops.
        ensureTransactional(new Callable() {
            public long call() {
                for (EntityUpdateListener<T> listener : ObservableAbstractDao.this.entityUpdateListeners) {
                    listener.onPreUpdate(entity);
                }
                ObservableAbstractDao.super.update(entity);
                for (EntityUpdateListener<T> listener : ObservableAbstractDao.this.entityUpdateListeners) {
                    listener.onUpdated(entity);
                }
                return 0;
            }
        });
    }

    @Override
    public void updateInTx(final Iterable<T> entities) {
        ensureTransactional(new Callable() {
            public long call() {
                for (T entity : entities) {
                    for (EntityUpdateListener<T> listener : ObservableAbstractDao.this.entityUpdateListeners) {
                        listener.onPreUpdate(entity);
                    }
                }
                ObservableAbstractDao.super.updateInTx(entities);
                for (T entity : entities) {
                    for (EntityUpdateListener<T> listener : ObservableAbstractDao.this.entityUpdateListeners) {
                        listener.onUpdated(entity);
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Runs the same steps as updateInTx but calls the superclass's updateInTx directly, so an
     * override of updateInTx in a subclass is not reached from here.
     */
    public void updateInTxInternal(final Iterable<T> entities) {
        ensureTransactional(new Callable() {
            public long call() {
                for (T entity : entities) {
                    for (EntityUpdateListener<T> listener : ObservableAbstractDao.this.entityUpdateListeners) {
                        listener.onPreUpdate(entity);
                    }
                }
                ObservableAbstractDao.super.updateInTx(entities);
                for (T entity : entities) {
                    for (EntityUpdateListener<T> listener : ObservableAbstractDao.this.entityUpdateListeners) {
                        listener.onUpdated(entity);
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public void deleteByKey(final K key) {
        ensureTransactional(new Callable() {
            public long call() {
                for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                    listener.onPreRemoval(null, key);
                }
                ObservableAbstractDao.super.deleteByKey(key);
                for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                    listener.onRemoved(null, key);
                }
                return 0;
            }
        });
    }

    @Override
    public void deleteInTx(final T... entities) {
        ensureTransactional(new Callable() {
            public long call() {
                for (T entity : entities) {
                    for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                        listener.onPreRemoval(entity, null);
                    }
                }
                ObservableAbstractDao.super.deleteInTx(entities);
                for (T entity : entities) {
                    for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                        listener.onRemoved(entity, null);
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public void deleteInTx(final Iterable<T> entities) {
        ensureTransactional(new Callable() {
            public long call() {
                for (T entity : entities) {
                    for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                        listener.onPreRemoval(entity, null);
                    }
                }
                ObservableAbstractDao.super.deleteInTx(entities);
                for (T entity : entities) {
                    for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                        listener.onRemoved(entity, null);
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public void deleteByKeyInTx(final K... keys) {
        ensureTransactional(new Callable() {
            public long call() {
                for (K key : keys) {
                    for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                        listener.onPreRemoval(null, key);
                    }
                }
                ObservableAbstractDao.super.deleteByKeyInTx(keys);
                for (K key : keys) {
                    for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                        listener.onRemoved(null, key);
                    }
                }
                return -1;
            }
        });
    }

    @Override
    public void deleteByKeyInTx(final Iterable<K> keys) {
        ensureTransactional(new Callable() {
            public long call() {
                for (K key : keys) {
                    for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                        listener.onPreRemoval(null, key);
                    }
                }
                ObservableAbstractDao.super.deleteByKeyInTx(keys);
                for (K key : keys) {
                    for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                        listener.onRemoved(null, key);
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public void deleteAll() {
        ensureTransactional(new Callable() {
            public long call() {
                for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                    listener.onPreRemoveAll();
                }
                ObservableAbstractDao.super.deleteAll();
                for (EntityRemovalListener<T, K> listener : ObservableAbstractDao.this.entityRemovalListeners) {
                    listener.onRemovedAll();
                }
                return 0;
            }
        });
    }

    @Override
    public void refresh(T object) {
        super.refresh(object);
        for (EntityLoadListener<T> listener : this.entityLoadListeners) {
            listener.onLoaded(object);
        }
    }
}

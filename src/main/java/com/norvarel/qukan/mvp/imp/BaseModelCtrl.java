/*
 * Owns one Parcelable model that a subclass builds from a Uri or a Bundle, and notifies weakly
 * referenced observers of data and status changes. Each notification copies the live observers
 * under the instance lock and calls them outside it, so a callback may register or unregister
 * observers without disturbing the loop. Parceling writes only the model's class name and the
 * model itself. Observers, extras, status and the restored flag are not written, so an instance
 * rebuilt from a Parcel starts with null extras, status 0 and restored false until setRestored is
 * called.
 */
package com.norvarel.qukan.mvp.imp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvarel.qukan.mvp.Model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 负责维护数据订阅关系
 * <p>
 * get Bundle/Uri --> create Model data
 * create Model data -->   CRUD data
 * refresh Model data -->  update Model data
 * <p>
 */
public abstract class BaseModelCtrl<M extends Parcelable> implements Model, Parcelable {

    /**
     * Transient and left null by the Parcel constructor; getObservers and getObserversRef create
     * the list on first use.
     */
    private transient List<WeakReference<ModelObserver>> observers;

    private transient Bundle extras;
    /**
     * Starts at 0, a value that BasePresenter.isInvalid treats as an invalid controller.
     */
    @Model.ModelStatus
    private int status = 0;
    private boolean restored;
    private M model;

    public BaseModelCtrl(Uri uri) {
        this.observers = new ArrayList<>();

        // 创建 Model
        model = createModelByUri(uri);
    }

    public BaseModelCtrl(Bundle data) {
        observers = new ArrayList<>();
        model = createModelByBundle(data);
    }

    protected BaseModelCtrl(Parcel in) {

        // Reads in the order writeToParcel writes: the class name first, then the model, loaded
        // with that class's loader; an unknown class leaves model null.
        String modelType = in.readString();

        try {
            model = in.readParcelable(Class.forName(modelType).getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @ModelStatus
    public int getStatus() {
        return status;
    }

    protected abstract M createModelByUri(Uri uri);

    protected abstract M createModelByBundle(Bundle bundle);

    public void loadNext(final Context context) {
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * 判断 ModelCtrl 是否是恢复的实例
     *
     * @return ture -恢复的实例
     */
    public boolean isRestored() {
        return restored;
    }

    public void setRestored() {
        this.restored = true;
    }

    public void stopLoad() {
    }

    public void loadEnd() {
        notifyDataChanged(new ModelChangeEvent(System.currentTimeMillis(), 0, "load_end"));
    }

    public void destroy() {
        stopLoad();
    }

    /**
     * 通知所有的观察者，数据发生了变化
     *
     * @param changeEvent
     */
    protected void notifyDataChanged(final ModelChangeEvent changeEvent) {

        ModelObserver[] cloneObservers;

        synchronized (this) {
            // The snapshot is taken under the lock from getObservers, which already skips cleared
            // references, so observers are called without the lock held.
            cloneObservers = new ModelObserver[getObservers().size()];
            getObservers().toArray(cloneObservers);
        }

        for (ModelObserver observer : cloneObservers) {
            observer.onDataChanged(changeEvent);
        }
    }

    protected void notifyStatusChanged(int oldStatus, int newStatus) {

        ModelObserver[] cloneObservers;

        synchronized (this) {
            cloneObservers = new ModelObserver[getObservers().size()];
            getObservers().toArray(cloneObservers);
        }

        for (ModelObserver observer : cloneObservers) {
            observer.onStatusChanged(new ModelStatusChangeEvent(oldStatus, newStatus));
        }
    }

    @Override
    public void registerModelObserver(final ModelObserver observer) {
        synchronized (this) {
            // Null observers and observers already registered are ignored; contains uses equals
            // against the live referents.
            if (observer == null || getObservers().contains(observer)) {
                return;
            }
            getObserversRef().add(new WeakReference<>(observer));
        }
    }

    @Override
    public void unregisterModelObserver(final ModelObserver observer) {
        synchronized (this) {
            if (getObservers().contains(observer)) {

                WeakReference<ModelObserver> existReference = null;

                for (WeakReference<ModelObserver> o : getObserversRef()) {
                    // Matching is by identity against each referent, and only the first matching
                    // reference is removed.
                    if (o.get() == observer) {
                        existReference = o;
                        break;
                    }
                }

                if (existReference != null) {
                    getObserversRef().remove(existReference);
                }
            }

        }
    }

    /**
     * Returns a fresh list of live referents; cleared references are skipped here but stay in the
     * underlying list.
     */
    private List<ModelObserver> getObservers() {
        List<ModelObserver> dstObservers = new ArrayList<>();
        synchronized (this) {

            if (observers == null) {
                observers = new ArrayList<>();
            }

            for (WeakReference<ModelObserver> observer : observers) {
                ModelObserver target = observer.get();
                if (target == null) {
                    continue;
                }
                dstObservers.add(target);
            }
        }
        return dstObservers;
    }

    private List<WeakReference<ModelObserver>> getObserversRef() {
        synchronized (this) {
            if (observers == null) {
                observers = new ArrayList<>();
            }
            return observers;
        }
    }

    /* ----------------------------------Parcelable 实现---------------------------------------*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Requires a non-null model; the class name goes first so the Parcel constructor can pick
        // the class loader before it reads the model.
        dest.writeString(model.getClass().getName());
        dest.writeParcelable(model, flags);
    }
}

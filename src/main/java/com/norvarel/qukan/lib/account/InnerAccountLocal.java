/*
 * Keeps the signed-in user's UserModel as JSON in the key-value store from Modules.dataSource
 * under one key, with an in-memory copy in memCache. getUser reads under the shared read lock and
 * loads the stored JSON into memCache once, double-checked on memUpdateLock. setUser holds the
 * exclusive write lock and updates the store and the cache together. updateUser finds one field by
 * reflection, converts the string value to that field's type, and saves the result through
 * setUser.
 */
package com.norvarel.qukan.lib.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.lib.Modules;
import com.norvarel.qukan.lib.account.model.UserModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class InnerAccountLocal {
    
    /**
     * Serialises the lazy load in getUser, because several readers can hold the read lock at once
     * and would otherwise all parse the stored JSON.
     */
    private final Object memUpdateLock = new Object();
    
    /**
     * Readers in getUser share this lock, while setUser takes it exclusively, so no reader sees
     * the store and memCache mid-update.
     */
    private ReentrantReadWriteLock lock;
    private ReentrantReadWriteLock.ReadLock readLock;
    private ReentrantReadWriteLock.WriteLock writeLock;
    
    /**
     * Stays null until a successful load or a setUser call. It is volatile so the unsynchronised
     * first check in getUser sees a fully published value.
     */
    private volatile UserModel memCache;
    
    private static final String TAG = "InnerAccountLocal";
    private static InnerAccountLocal INSTANCE;
    
    /**
     * Lets castValue treat primitive fields through their wrappers, e.g. int.class maps to
     * Integer.class.
     */
    private static final Map<Class<?>, Class<?>> PRIMITIVES_TO_WRAPPERS;
    
    static {
        PRIMITIVES_TO_WRAPPERS = new HashMap<>();
        
        PRIMITIVES_TO_WRAPPERS.put(boolean.class, Boolean.class);
        PRIMITIVES_TO_WRAPPERS.put(byte.class, Byte.class);
        PRIMITIVES_TO_WRAPPERS.put(char.class, Character.class);
        PRIMITIVES_TO_WRAPPERS.put(double.class, Double.class);
        PRIMITIVES_TO_WRAPPERS.put(float.class, Float.class);
        PRIMITIVES_TO_WRAPPERS.put(int.class, Integer.class);
        PRIMITIVES_TO_WRAPPERS.put(long.class, Long.class);
        PRIMITIVES_TO_WRAPPERS.put(short.class, Short.class);
        PRIMITIVES_TO_WRAPPERS.put(void.class, Void.class);
    }
    
    /**
     * Lazily creates the shared instance, synchronized on the class so two first callers get the
     * same object.
     */
    static synchronized InnerAccountLocal get() {
        if (INSTANCE == null) INSTANCE = new InnerAccountLocal();
        return INSTANCE;
    }
    
    InnerAccountLocal() {
        lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }
    
    /**
     * Falls back to UserModel.EMPTY when the context is null, nothing is stored, or the stored
     * JSON fails to parse. An empty stored string leaves memCache null, so the next call reads the
     * store again.
     */
    UserModel getUser(Context context) {
        readLock.lock();
        UserModel userFromCache = UserModel.EMPTY;
        try {
            if (checkContext(context)) {
                if (memCache == null) {
                    synchronized (memUpdateLock) {
                        // Checked again inside the lock because another reader may have filled
                        // memCache while this one waited.
                        if (memCache == null) {
                            String userJsonString = Modules
                                    .dataSource(context).kv().getString("key_account_lib_user", "");
                            if (!TextUtils.isEmpty(userJsonString)) {
                                userFromCache = new Gson().fromJson(userJsonString, UserModel.class);
                                memCache = userFromCache;
                            }
                        } else {
                            userFromCache = memCache;
                        }
                    }
                } else {
                    userFromCache = memCache;
                }
            }
        } catch (JsonSyntaxException e) {
            // A parse failure is only printed; memCache stays null and the caller gets EMPTY.
            e.printStackTrace();
        } finally {
            readLock.unlock();
        }
        return userFromCache;
    }
    
    /**
     * Passing null clears the stored user: an empty string is written and memCache is reset to
     * null, so the next getUser returns EMPTY.
     */
    void setUser(Context context, UserModel user) {
        writeLock.lock();
        try {
            if (!checkContext(context)) return;
            if (user != null) {
                // Calls getUser while this thread holds the write lock; ReentrantReadWriteLock
                // lets the write-lock holder also take the read lock, so this does not block.
                attachTokenToUserModel(context, user);
            }
            String userJsonString = user != null ? new Gson().toJson(user) : "";
            Modules.dataSource(context).kv().putString("key_account_lib_user", userJsonString);
            memCache = user;
        } finally {
            writeLock.unlock();
        }
    }
    
    /**
     * If the incoming model's token is empty, copies the token of the currently stored user into
     * it.
     */
    private void attachTokenToUserModel(Context context, UserModel user) {
        UserModel originUser = getUser(context);
        if (TextUtils.isEmpty(user.getToken())) {
            user.setToken(originUser.getToken());
        }
    }
    
    /**
     * Does nothing if field or value is empty or if no declared UserModel field matches. Every
     * exception, from reflection or conversion, is printed and swallowed, so callers get no error
     * signal.
     */
    void updateUser(Context context, String field, String value) {
        try {
            if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(value)) {
                UserModel user = getUser(context);
                if (user == UserModel.EMPTY) {
                    // A Gson round trip produces a fresh instance, so the field set below never
                    // lands on the shared EMPTY sentinel that getUser returns as its fallback.
                    user = new Gson().fromJson(new Gson().toJson(user), UserModel.class);
                }
                Field[] declaredFields = UserModel.class.getDeclaredFields();
                Field targetField = null;
                // setAccessible lets private fields be matched and written. A field matches by its
                // Java name or by its @SerializedName key, and the first declared field that
                // matches wins.
                for (Field declaredField : declaredFields) {
                    declaredField.setAccessible(true);
                    if (field.equals(declaredField.getName())) {targetField = declaredField; break;}
                    SerializedName annotation = declaredField.getAnnotation(SerializedName.class);
                    if (annotation != null && field.equals(annotation.value())) {targetField = declaredField; break;}
                }
                
                if (targetField == null) return;
                Object o = castValue(value, targetField);
                // The object changed here is the cached instance getUser returned, or a copy of
                // UserModel.EMPTY.
                targetField.set(user, o);
                setUser(context, user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Numeric fields, primitive or boxed, go through parseNumbers. A Boolean field uses
     * Boolean.parseBoolean. Any other type is cast from String, which throws ClassCastException
     * for types a String is not, and that exception ends updateUser.
     */
    private Object castValue(String value, Field targetField) {
        String targetString = value;
        Class fieldType = wrap(targetField.getType());
        if (Number.class.isAssignableFrom(fieldType)) {
            try {
                return parseNumbers(fieldType, targetString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // An unparsable number falls back to Integer 0, e.g. "abc" for an int field stores
                // 0.
                return 0;
            }
        } else if (Boolean.class.isAssignableFrom(targetField.getType())) {
            boolean targetBool = Boolean.parseBoolean(targetString);
            return targetBool;
        } else {
            Class<?> targetType = targetField.getType();
            Object cast = targetType.cast(targetString);
            return cast;
        }
    }
    
    /**
     * Logs with a fresh RuntimeException so the log carries the caller's stack trace.
     */
    private boolean checkContext(Context context) {
        if (context == null) {
            Log.e(TAG, "setUid: context == null", new RuntimeException());
            return false;
        }
        return true;
    }
    
    @SuppressWarnings("unchecked")
    private static <T> Class<T> wrap(Class<T> c) {
        return c.isPrimitive() ? (Class<T>) PRIMITIVES_TO_WRAPPERS.get(c) : c;
    }
    
    /**
     * Picks the parser by exact wrapper class, e.g. Long.class with "42" gives Long 42. A Number
     * type that is not listed, such as BigDecimal, yields Integer 0.
     */
    private static Object parseNumbers(Class<?> fType, String target) {
        if (fType == Boolean.class) {
            return Boolean.valueOf(target);
        } else if (fType == Byte.class) {
            return Byte.parseByte(target);
        } else if (fType == Character.class) {
            return Byte.parseByte(target);
        } else if (fType == Double.class) {
            return Double.parseDouble(target);
        } else if (fType == Float.class) {
            return Float.parseFloat(target);
        } else if (fType == Integer.class) {
            return Integer.parseInt(target);
        } else if (fType == Long.class) {
            return Long.parseLong(target);
        } else if (fType == Short.class) {
            return Short.parseShort(target);
        } else {
            return 0;
        }
    }
    
}

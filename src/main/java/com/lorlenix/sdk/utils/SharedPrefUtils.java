/*
 * Wraps one SharedPreferences file as a lazily created singleton and stores strings, numbers,
 * booleans, Base64 PNG images, maps and Gson-serialised objects under string keys. All writers
 * share one Editor: most commit synchronously, while putHashMapData uses apply. Each get method
 * reads back the format its matching put method writes, so a key has to be read with the partner
 * of the method that wrote it. sharedPrefImageUrl and its sibling download an image on a
 * background thread and cache it under its URL unless a cached copy already exists.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefUtils {

    private SharedPreferences  mAccountSp;
    /**
     * One editor serves every write, so a commit or apply also flushes anything another method
     * staged on it.
     */
    private SharedPreferences.Editor mEditor;

    private SharedPrefUtils(){
        // The file name is read from the wy_config string resource when the single instance is
        // first built.
        mAccountSp = ResourceUtil.getContext().getSharedPreferences(ResourceUtil.getString(ResourceUtil.getId("wy_config", "string")),
                Context.MODE_PRIVATE);
        mEditor = mAccountSp.edit();
    }

    /**
     * The holder class is initialised on the first getInstance call, which the JVM does once and
     * thread-safely.
     */
    private static class SingletonHolder{
        private static final SharedPrefUtils instance = new SharedPrefUtils();
    }

    public static SharedPrefUtils getInstance() {
        return SharedPrefUtils.SingletonHolder.instance;
    }


    public void deleteData(String key){
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * 获取bitmap
     */
    public Bitmap getBitmap(@NonNull String key){
        // An empty stored string stands for no cached image, and in that case null is returned.
        String imageBase64 = mAccountSp.getString(key,"");
        Bitmap bitmap = null;
        if(!imageBase64.equals("")){
            //将图片从Base64位变成字节数据byte[]
            byte[] bytes = Base64.decode(imageBase64.getBytes(), Base64.NO_PADDING);
            bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        }
        return bitmap;
    }

    /**
     * 取值
     */
    public boolean getBoolean(@NonNull String key, @NonNull boolean defValue){
        return mAccountSp.getBoolean(key,defValue);
    }

    /**
     * 获取HashMap的数据。
     *
     * @param keyName : 存储时用的key
     * @param cls     : HashMap的value的bean类的class
     * @param <V>     : HashMap的value的bean类的class
     * @return 返回读取到的HashMap数据, 若无数据则返回null
     */
    public <V> HashMap<String, V> getHashMapData(String keyName, Class<V> cls) {
        HashMap<String, V> datas = null;
        String data = mAccountSp.getString(keyName, "");
        // Returns null, not an empty map, when the key is absent or holds an empty string.
        if ("".equals(data)) {
            return null;
        }
        datas = new HashMap<String, V>();
        Gson gson = new Gson();
        JsonObject obj = new JsonParser().parse(data).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entrySet = obj.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // Each value has to be a JSON object. A primitive or array value makes the cast throw,
            // and that exception, like a parse error, reaches the caller.
            datas.put(entry.getKey(), gson.fromJson((JsonObject) entry.getValue(), cls));
        }

        return datas;
    }

    /**
     * 获取long值
     */
    public Long getLong(@NonNull String key){
        // Absent keys read as 0.
        return mAccountSp.getLong(key,0);
    }

    /**
     * 获取map数据。
     *
     * @param key : SharedPreferences的key
     */
    public LinkedHashMap<String, String> getMap(String key) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String data = mAccountSp.getString(key, "");
        // Expects the array of objects that putMap writes and merges every object's keys into one
        // map, with a later duplicate key overwriting an earlier one. A missing key or invalid
        // JSON makes the parse fail, and an empty map is returned.
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                JSONArray keys = obj.names();
                if (keys != null) {
                    for (int j = 0; j < keys.length(); j++) {
                        String k = keys.getString(j);
                        map.put(k, obj.getString(String.valueOf(k)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 读取对象，使用时一定要注意自己存入的是哪一个对象
     */
    public <T> T getObject(@NonNull String key, @NonNull Class<T> cls) {
        Gson gson = new Gson();
        T t = null;
        String objString = mAccountSp.getString(key, null);
        String className = mAccountSp.getString(key + "_class_name", null);
        // Returns null unless the stored class name matches cls exactly, so a read with a subclass
        // or a different type gets null rather than a wrongly typed object.
        if (objString != null && className != null && className.equals(cls.getName())) {
            try {
                t = gson.fromJson(objString, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * 获取String数据
     */
    public String getString(@NonNull String key) {
        return mAccountSp.getString(key,"");
    }


    /**
     * 获取String数据
     */
    public String getString(@NonNull String key,@NonNull String defValue) {
        return mAccountSp.getString(key,defValue);
    }
    /**
     * 存bitmap
     */
    public void putBitmap(@NonNull String key,@NonNull Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality value of 50 has no effect. A null bitmap throws here
            // and the error is only logged, leaving the key unwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG,50,byteArrayOutputStream);
            //将图片转化为Base64字符串
            String imageBase64 = new String(Base64.encodeToString(byteArrayOutputStream.toByteArray(),Base64.DEFAULT));
            mEditor.putString(key,imageBase64).commit();
            byteArrayOutputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存boolean值
     */
    public void putBoolean(@NonNull String key, @NonNull boolean value){
        mEditor.putBoolean(key,value).commit();
    }

    /**
     * 储存HashMap的数据。
     *
     * @param nameString : 要将HashMap存储的字段名
     * @param map        : 要存储的HashMap
     */
    public <K, V> void putHashMapData(String nameString, Map<K, V> map) {

        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            // Written with apply, so the value is visible to reads at once but reaches disk
            // asynchronously.
            mEditor.putString(nameString, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mEditor.apply();
    }

    /**
     * 保存long值
     */
    public void putLong(@NonNull String key, @NonNull Long value){
        mEditor.putLong(key,value).commit();
    }

    /**
     * 保存map数据。
     *
     * @param key : SharedPreferences的key
     * @param map : 要存储的map数据
     */
    public void putMap(String key, LinkedHashMap<String, String> map) {
        JSONArray array = new JSONArray();
        Iterator iterator = map.entrySet().iterator();
        // All entries go into one object inside a one-element array. For example, a map of a=1 and
        // b=2 is stored as an array holding {"a":"1","b":"2"}.
        JSONObject obj = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            try {
                obj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        array.put(obj);
        mEditor.putString(key, array.toString()).commit();
    }

    /**
     * 利用Gson的toJson，来进行存取。
     *
     * @param key    : SharedPreferences的key
     * @param object : Gson的toJson参数上的类
     */
    public <T> void putObject(@NonNull String key, @NonNull T object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        mEditor.putString(key, json);
        // The class name is stored under the key plus _class_name so that getObject can check it,
        // and one commit writes both values.
        mEditor.putString(key + "_class_name", object.getClass().getName()).commit();
    }

    /**
     * 存String数据
     */
    public void putString(@NonNull String key, @NonNull String value){
        mEditor.putString(key,value).commit();
    }

    /**
     * 缓存网络图片
     */
    public void sharedPrefImageUrl(final String imageUrl){
        // The image URL is the preferences key. Nothing is started for an empty URL or for one
        // that is already cached. The download and the store run on a new thread, so the caller
        // returns before the image is saved.
        if(!TextUtils.isEmpty(imageUrl)&&getBitmap(imageUrl)==null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageLoader.loadBitmap(imageUrl);
                    putBitmap(imageUrl,bitmap);
                }
            }).start();
        }
    }

    /**
     * 缓存网络图片(缓存原尺寸)
     */
    public void sharedPrefImageUrlNoChangeSize(final String imageUrl){
        // Uses the same cache key and skip rule as sharedPrefImageUrl, so an image already cached
        // by either method isn't fetched again.
        if(!TextUtils.isEmpty(imageUrl)&&getBitmap(imageUrl)==null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageLoader.loadOriginalBitmap(imageUrl);
                    putBitmap(imageUrl,bitmap);
                }
            }).start();
        }
    }



}

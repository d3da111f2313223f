/*
 * Wraps a location client set up for one high-accuracy fix with a reverse-geocoded address, and
 * passes each result to every registered callback. The constructor builds the client and registers
 * this object as its listener, and startLocation re-applies the option and begins a request.
 * onLocationChanged stores the outcome in mLocation (null on failure) and hands it to the
 * callbacks in locationArray, which are kept under int keys. destroyLocation releases the client.
 */
package com.dornelix.zc.ui.location;

import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dornelix.zc.APP;

public class AppLocation implements AMapLocationListener {

    /**
     * Callbacks under int keys. Putting an existing key replaces the earlier callback, and
     * SparseArray keeps keys sorted, so handeResult visits them in ascending key order.
     */
    private SparseArray<OLocationCallBack> locationArray = new SparseArray<>();

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * The last outcome: a successful fix, or null after a failed or null callback. It is also null
     * before the first result arrives.
     */
    private AMapLocation mLocation = null;

    public AppLocation(){
        initLocation();
    }

    public void stopLocation(){
        locationClient.stopLocation();
    }

    /**
     * Null-guarded, so a second call does nothing.
     */
    public void destroyLocation(){
        if (locationClient!= null){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * The option is applied again before each start.
     */
    public void startLocation(){
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Called once from the constructor; the client is built on the application object from
     * APP.getApp().
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(APP.getApp());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(this);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption(){
        // With setOnceLocation(true), each startLocation yields a single result; network requests
        // time out after 10000 ms.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(10000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // Called on the class rather than on mOption, so it is a class-level setting, not part of
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }

    /**
     * 定位监听回调接口
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means success; any other code, or a null location, clears mLocation.
        if (amapLocation != null) {
        //errCode等于0代表定位成功，其他的为定位失败
        if (amapLocation.getErrorCode() == 0) {
        mLocation = amapLocation;
        } else {
            //定位失败
            mLocation = null;
        }
    } else {
        mLocation = null;
    }
        // Callbacks run on every result, so on failure they receive null rather than an error
        // object.
        handeResult(mLocation);

    }

    public AMapLocation getmLocation(){
        return mLocation;
    }

    private void handeResult(AMapLocation mLocation){
        for (int i = 0;i<locationArray.size();i++){
            OLocationCallBack back = locationArray.get(locationArray.keyAt(i));
            back.onLocationResult(mLocation);
        }
    }

    /**
     * Replaces any callback already stored under key; the same key removes it again.
     */
    public void addLocationListener(int key,OLocationCallBack back){
        locationArray.put(key,back);
    }
    public void removeLocationListener(int key){
        locationArray.remove(key);
    }
    public void addLocationListener(OLocationCallBack back){
        // The key starts at the current count and moves past keys in use: with keys 0 and 1
        // registered, this callback gets key 2.
        int key = locationArray.size();
        while (locationArray.indexOfKey(key) >= 0){
            key++;
        }
        locationArray.put(key,back);
    }

    /**
     * location is null when the fix failed.
     */
    public interface OLocationCallBack{
         void onLocationResult(AMapLocation location);
    }

}

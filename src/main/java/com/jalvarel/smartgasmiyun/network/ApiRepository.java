/*
 * Wraps every ApiService call in one process-wide singleton, so callers get ready-to-subscribe
 * Observables with threading already set. Each method forwards its arguments unchanged to the
 * matching ApiService method and applies the same scheduler chain. The request runs on the IO pool
 * and results arrive on the Android main thread. uploadImages is the only method that does work
 * before the call: it compresses files and builds multipart parts. The first getInstance call also
 * makes RetrofitClient build its HTTP client.
 */
package com.jalvarel.smartgasmiyun.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.jalvarel.smartgasmiyun.netbean.AlarmListResBean;
import com.jalvarel.smartgasmiyun.netbean.AllDeviceNewBean;
import com.jalvarel.smartgasmiyun.netbean.AllDeviceReqBean;
import com.jalvarel.smartgasmiyun.netbean.AppVersionBean;
import com.jalvarel.smartgasmiyun.netbean.CloseValveResBean;
import com.jalvarel.smartgasmiyun.netbean.ControlValveReqBean;
import com.jalvarel.smartgasmiyun.netbean.ImageResBean;
import com.jalvarel.smartgasmiyun.netbean.InstallDeviceResBean;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceNewBean;
import com.jalvarel.smartgasmiyun.netbean.LoginReqBean;
import com.jalvarel.smartgasmiyun.netbean.LoginResBean;
import com.jalvarel.smartgasmiyun.netbean.ModifyPasswordReqBean;
import com.jalvarel.smartgasmiyun.netbean.NoticeListResBean;
import com.jalvarel.smartgasmiyun.netbean.PayReqBean;
import com.jalvarel.smartgasmiyun.netbean.PayResBean;
import com.jalvarel.smartgasmiyun.netbean.PressLineBean;
import com.jalvarel.smartgasmiyun.netbean.ProjectInfo;
import com.jalvarel.smartgasmiyun.netbean.RegistReqBean;
import com.jalvarel.smartgasmiyun.netbean.RegistResBean;
import com.jalvarel.smartgasmiyun.netbean.RepairListResBean;
import com.jalvarel.smartgasmiyun.netbean.RepairReqBean;
import com.jalvarel.smartgasmiyun.netbean.RepairTypeResBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.netbean.SearchResultItemResBean;
import com.jalvarel.smartgasmiyun.netbean.UserCheckResBean;
import com.jalvarel.smartgasmiyun.netbean.VcodeReqBean;
import com.jalvarel.smartgasmiyun.netbean.VcodeResBean;
import com.jalvarel.smartgasmiyun.netbean.WindowResBean;
import com.jalvarel.smartgasmiyun.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApiRepository {

    /**
     * volatile makes the reference written inside the lock visible, fully constructed, to threads
     * that read it in the unlocked first check.
     */
    private static volatile ApiRepository instance;
    private ApiService apiService;

    /**
     * The ApiService is fetched once here, so every repository call shares the one Retrofit
     * instance and OkHttp client held by RetrofitClient.
     */
    private ApiRepository() {
        apiService = RetrofitClient.getInstance().getApiService();
    }

    public static ApiRepository getInstance() {
        // The outer null check skips locking once the instance exists. The inner check stops a
        // second thread that also saw null from creating another instance after the first thread
        // releases the lock.
        if (instance == null) {
            synchronized (ApiRepository.class) {
                if (instance == null) {
                    instance = new ApiRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one form part named "image[]" for each image that compresses successfully, in list
     * order. For example, three paths where the second compresses to null yield two parts. If
     * paths is empty or every compression returns null, OkHttp's MultipartBody.Builder.build()
     * throws IllegalStateException, because a multipart body needs at least one part, and no
     * Observable is returned.
     */
    public Observable<Response<ImageResBean>> uploadImages(ArrayList<String> paths) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < paths.size(); i++) {
            // Compression runs synchronously on the caller's thread, before subscribeOn takes
            // effect. The loop index is passed alongside each path.
            File file = ImageUtils.compressPicFile(paths.get(i), i);
            if (file != null) {
                String fileName = file.getName();
                // The compressed file's bytes become the part body, labelled multipart/form-data.
                // The file's own name is sent as the part's filename.
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                multipartBuilder.addFormDataPart("image[]", fileName, body);
            }
        }
        // Only the parts are kept; the @Multipart ApiService method assembles its own request body
        // from them.
        List<MultipartBody.Part> parts = multipartBuilder.build().parts();
        // subscribeOn runs the HTTP call on the IO pool and observeOn delivers onNext and onError
        // on the main thread. unsubscribeOn moves disposal, which cancels the underlying call, off
        // the main thread. Nothing is sent until something subscribes, and each subscription
        // issues a new request. Every other method here repeats this chain.
        return apiService.uploadImages(parts).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<LoginResBean>> login(LoginReqBean bean) {
        return apiService.login(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<RegistResBean>> regist(RegistReqBean bean) {
        return apiService.regist(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    /**
     * The raw Response type declares no payload type, so the caller gets only what the untyped
     * wrapper carries. submitRepair and controlValve return the same way.
     */
    public Observable<Response> modifyPassword(ModifyPasswordReqBean bean) {
        return apiService.modifyPassword(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<VcodeResBean>> getVcode(VcodeReqBean bean) {
        return apiService.getVcode(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }


    public Observable<Response<RepairTypeResBean>> getRepairTypes() {
        return apiService.getRepairTypes().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response> submitRepair(RepairReqBean bean) {
        return apiService.submitRepair(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    /**
     * page and size are forwarded as query parameters without range checks; how they are
     * interpreted is left to the server.
     */
    public Observable<Response<NoticeListResBean>> getNoticeList(String userId, String phoneNo, int page, int size) {
        return apiService.getNoticeList(userId, phoneNo, page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<AlarmListResBean>> getAlarmList(String deviceId, int page, int size) {
        return apiService.getAlarmList(deviceId, page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<RepairListResBean>> getRepairList(String deviceId, int page, int size) {
        return apiService.getRepairList(deviceId, page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<UserCheckResBean>> checkRegist(String phoneNumber) {
        return apiService.checkRegist(phoneNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<InstallDeviceResBean>> getInstallDevice(String deviceId) {
        return apiService.getInstallDevice(deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }


    public Observable<Response<PayResBean>> createOrder(PayReqBean bean) {
        return apiService.createOrder(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<AppVersionBean>> getAppVersion() {
        return apiService.getAppVersion().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    /**
     * @param keyWord   搜索关键字
     * @param userPhone 用户手机号
     * @param projectId 项目Id
     * @param keyType   搜索类型
     * @return
     */
    public Observable<Response<List<SearchResultItemResBean>>> searchDevices(String userPhone, String projectId, String keyWord, int keyType) {
        return apiService.searchDevices(userPhone, projectId, keyWord, keyType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<List<ProjectInfo>>> getProjects(String userPhone) {
        return apiService.getProjects(userPhone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<PressLineBean>> getPressLine(String deviceId, String duration) {
        return apiService.getPressLine(deviceId, duration).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }


    public Observable<Response> controlValve(ControlValveReqBean bean) {
        return apiService.controlValve(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<CloseValveResBean>> getCloseValveList(String deviceId, String token, int page, int size) {
        return apiService.getCloseValveList(deviceId, page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<WindowResBean>> getWindow(AllDeviceReqBean bean) {
        return apiService.getWindow(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    /**
     * getWindow, getDeviceInfo, getAlarms and getDetails all take the same AllDeviceReqBean, which
     * is sent as the JSON request body.
     */
    public Observable<Response<AllDeviceNewBean>> getDeviceInfo(AllDeviceReqBean bean) {
        return apiService.getDeviceInfo(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<ItemDeviceNewBean>> getDeviceById(String deviceId) {
        return apiService.getDeviceById(deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<ItemDeviceNewBean>> getDeviceDetails(String deviceId) {
        return apiService.getDeviceDetails(deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    /**
     * The bean goes in the JSON body while page and size go in the query string, so one POST
     * carries both.
     */
    public Observable<Response<List<SearchResultItemResBean>>> getAlarms(AllDeviceReqBean bean, int page, int size) {
        return apiService.getAlarms(bean, page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    public Observable<Response<List<SearchResultItemResBean>>> getDetails(AllDeviceReqBean bean, int page, int size) {
        return apiService.getDetails(bean, page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }


}

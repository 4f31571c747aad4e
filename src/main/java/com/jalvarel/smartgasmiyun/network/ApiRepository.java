package com.jalvarel.smartgasmiyun.network;

import a.a.g_2;

import b.ab;
import b.v;
import b.w;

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

/**
 * This is the single entry point the app uses for API calls. Each method forwards to ApiService
 * and appends the same three-call chain, so every endpoint's result is set up the same way; new
 * methods should copy that chain unchanged.
 */
public class ApiRepository {

    /**
     * volatile makes a thread that sees a non-null instance also see its constructed fields under
     * double-checked locking.
     */
    private static volatile ApiRepository instance;
    private ApiService apiService;

    /**
     * The first construction also builds RetrofitClient and its shared HTTP client.
     */
    private ApiRepository() {
        apiService = RetrofitClient.getInstance().getApiService();
    }

    public static ApiRepository getInstance() {
        // The unsynchronized first check keeps later calls lock-free. The second check inside the
        // lock stops two threads that both saw null from creating two instances.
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
     * Compresses each path and uploads all the resulting files in one multipart request. An empty
     * list adds no parts.
     */
    public g_2<Response<ImageResBean>> uploadImages(ArrayList<String> paths) {
        w.a_2 multipartBuilder = new w.a_2().a(w.e);
        for (int i = 0; i < paths.size(); i++) {
            // The index is passed to compressPicFile along with the path, so reordering paths
            // changes the index each file receives.
            File file = ImageUtils.compressPicFile(paths.get(i), i);
            // A path whose compression returns null is skipped without error, so fewer files than
            // paths may be sent. If every path fails, no part is added.
            if (file != null) {
                String fileName = file.getName();
                ab body = ab.a(v.a("multipart/form-data"), file);
                // Every file uses the same field name "image[]". Three paths that compress give
                // three parts sharing that name, each with its own file name.
                multipartBuilder.a("image[]", fileName, body);
            }
        }
        List<w.b_2> parts = multipartBuilder.a().c();
        return apiService.uploadImages(parts).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<LoginResBean>> login(LoginReqBean bean) {
        return apiService.login(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<RegistResBean>> regist(RegistReqBean bean) {
        return apiService.regist(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response> modifyPassword(ModifyPasswordReqBean bean) {
        return apiService.modifyPassword(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<VcodeResBean>> getVcode(VcodeReqBean bean) {
        return apiService.getVcode(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }


    public g_2<Response<RepairTypeResBean>> getRepairTypes() {
        return apiService.getRepairTypes().b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response> submitRepair(RepairReqBean bean) {
        return apiService.submitRepair(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<NoticeListResBean>> getNoticeList(String userId, String phoneNo, int page, int size) {
        return apiService.getNoticeList(userId, phoneNo, page, size).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<AlarmListResBean>> getAlarmList(String deviceId, int page, int size) {
        return apiService.getAlarmList(deviceId, page, size).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<RepairListResBean>> getRepairList(String userId, int page, int size) {
        return apiService.getRepairList(userId, page, size).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<UserCheckResBean>> checkRegist(String phoneNumber) {
        return apiService.checkRegist(phoneNumber).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<InstallDeviceResBean>> getInstallDevice(String deviceId) {
        return apiService.getInstallDevice(deviceId).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }


    public g_2<Response<PayResBean>> createOrder(PayReqBean bean) {
        return apiService.createOrder(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<AppVersionBean>> getAppVersion() {
        return apiService.getAppVersion().b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    /**
     * @param keyWord   搜索关键字
     * @param userPhone 用户手机号
     * @param projectId 项目Id
     * @param keyType   搜索类型
     * @return
     */
    public g_2<Response<List<SearchResultItemResBean>>> searchDevices(String userPhone, String projectId, String keyWord, int keyType) {
        return apiService.searchDevices(userPhone, projectId, keyWord, keyType).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<List<ProjectInfo>>> getProjects(String userPhone) {
        return apiService.getProjects(userPhone).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<PressLineBean>> getPressLine(String deviceId, String duration) {
        return apiService.getPressLine(deviceId, duration).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }


    public g_2<Response> controlValve(ControlValveReqBean bean) {
        return apiService.controlValve(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<CloseValveResBean>> getCloseValveList(String deviceId, String token, int page, int size) {
        return apiService.getCloseValveList(deviceId, page, size).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<WindowResBean>> getWindow(AllDeviceReqBean bean) {
        return apiService.getWindow(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<AllDeviceNewBean>> getDeviceInfo(AllDeviceReqBean bean) {
        return apiService.getDeviceInfo(bean).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    /**
     * req is the device id and goes into the path of getDeviceById.
     */
    public g_2<Response<ItemDeviceNewBean>> getDeviceById(String req) {
        return apiService.getDeviceById(req).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<ItemDeviceNewBean>> getDeviceDetails(String deviceId) {
        return apiService.getDeviceDetails(deviceId).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<List<SearchResultItemResBean>>> getAlarms(AllDeviceReqBean bean, int page, int size) {
        return apiService.getAlarms(bean, page, size).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }

    public g_2<Response<List<SearchResultItemResBean>>> getDetails(AllDeviceReqBean bean, int page, int size) {
        return apiService.getDetails(bean, page, size).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(a.a.h.a_2.a());
    }


}

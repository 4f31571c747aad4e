package com.jalvarel.smartgasmiyun.network;

import a.a.g_2;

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

import d.c.a_2;
import d.c.c_2;
import d.c.e;
import d.c.f;
import d.c.k;
import d.c.l;
import d.c.o;
import d.c.p;
import d.c.q;
import d.c.s;
import d.c.t;

import java.util.List;

/**
 * These endpoints are turned into an ApiService by RetrofitClient, which passes BASE_URL alongside
 * this interface. Every path here is written without a leading slash, and BASE_URL ends in one.
 * Each name in braces in a path string matches the string in that parameter's annotation, not the
 * Java parameter name. For example, checkRegist uses "phonenumber" in both places while the Java
 * parameter is phoneNumber, so renaming only one side breaks the pairing. The header string on
 * many methods is a single "name:value" text. Not every method that sends a bean carries it:
 * getAlarms, getWindow, getDeviceInfo, getDetails and controlValve send theirs without it. page
 * and size are primitive ints, so they can never be null and are always sent.
 */
public interface ApiService {

    /**
     * 告警列表
     *
     * @param deviceId
     * @param page
     * @param size
     * @return
     */
    @f(a = "device/alarm/list/{deviceId}")
    @k(a = "Content-type:application/json;charset=UTF-8")
    g_2<Response<AlarmListResBean>> getAlarmList(@s(a = "deviceId") String deviceId, @t(a = "page") int page, @t(a = "size") int size);

    /**
     * 关阀列表
     *
     * @param deviceId
     * @param page
     * @param size
     * @return
     */
    @f(a = "device/offvalve/list/{deviceId}")
    g_2<Response<CloseValveResBean>> getCloseValveList(@s(a = "deviceId") String deviceId, @t(a = "page") int page, @t(a = "size") int size);

    /**
     * 用户登录
     *
     * @param bean
     * @return
     */
    @k(a = "Content-type:application/json;charset=UTF-8")
    @o(a = "user/login")
    g_2<Response<LoginResBean>> login(@a_2 LoginReqBean bean);

    /**
     * 用户注册
     *
     * @param bean
     * @return
     */
    @k(a = "Content-type:application/json;charset=UTF-8")
    @o(a = "user/regist")
    g_2<Response<RegistResBean>> regist(@a_2 RegistReqBean bean);

    /**
     * 修改密码
     *
     * @param bean
     * @return
     */
    @k(a = "Content-ype:application/json;charset=UTF-8")
    @p(a = "user/password")
    g_2<Response> modifyPassword(@a_2 ModifyPasswordReqBean bean);

    /**
     * 获取验证码
     *
     * @param bean
     * @return
     */
    @k(a = "Content-type:application/json;charset=UTF-8")
    @o(a = "user/vcode")
    g_2<Response<VcodeResBean>> getVcode(@a_2 VcodeReqBean bean);

    /**
     * 检查用户是否注册
     *
     * @param phoneNumber
     * @return
     */
    @f(a = "user/checkRegist/{phonenumber}")
    @k(a = "Content-type:application/json;charset=UTF-8")
    g_2<Response<UserCheckResBean>> checkRegist(@s(a = "phonenumber") String phoneNumber);

    /**
     * 获取工单列表
     *
     * @param userId
     * @param page
     * @param size
     * @return
     */
    @f(a = "device/repair/list/{userId}")
    @k(a = "Content-type:application/json;charset=UTF-8")
    g_2<Response<RepairListResBean>> getRepairList(@s(a = "userId") String userId, @t(a = "page") int page, @t(a = "size") int size);

    /**
     * 获取报修类型列表
     *
     */
    @f(a = "device/repair/type")
    @k(a = "Content-type:application/json;charset=UTF-8")
    g_2<Response<RepairTypeResBean>> getRepairTypes();

    /**
     * 获取告警
     *
     * @param bean
     * @param page
     * @param size
     * @return
     */
    @o(a = "device/getalarm")
    g_2<Response<List<SearchResultItemResBean>>> getAlarms(@a_2 AllDeviceReqBean bean, @t(a = "page") int page, @t(a = "size") int size);

    /*获取窗口信息*/
    @o(a = "device/getwindow")
    g_2<Response<WindowResBean>> getWindow(@a_2 AllDeviceReqBean bean);

    /**
     * 获取设备信息
     *
     * @param bean
     * @return
     */
    @o(a = "device/info")
    g_2<Response<AllDeviceNewBean>> getDeviceInfo(@a_2 AllDeviceReqBean bean);

    /**
     * 根据id获取设备的信息
     *
     * @param deviceId
     * @return
     */
    @f(a = "device/getinfobyid/{deviceId}")
    g_2<Response<ItemDeviceNewBean>> getDeviceById(@s(a = "deviceId") String deviceId);

    /**
     * This returns the same type as getDeviceById but calls a different path, "device/details"
     * instead of "device/getinfobyid". The return type alone does not tell the two calls apart.
     */
    @f(a = "device/details/{deviceId}")
    g_2<Response<ItemDeviceNewBean>> getDeviceDetails(@s(a = "deviceId") String deviceId);

    /**
     * 获取设备详细信息
     *
     * @param bean
     * @return
     */
    @o(a = "device/getdetails")
    g_2<Response<List<SearchResultItemResBean>>> getDetails(@a_2 AllDeviceReqBean bean, @t(a = "page") int page, @t(a = "size") int size);

    /**
     * 安装设备信息
     *
     * @param deviceId
     * @return
     */
    @f(a = "device/install/{deviceId}")
    @k(a = "Content-type:application/json;charset=UTF-8")
    g_2<Response<InstallDeviceResBean>> getInstallDevice(@s(a = "deviceId") String deviceId);

    /**
     * 报修
     *
     * @param bean
     * @return
     */
    @k(a = "Content-type:application/json;charset=UTF-8")
    @o(a = "device/repair")
    g_2<Response> submitRepair(@a_2 RepairReqBean bean);

    /**
     * 控阀
     *
     * @param bean
     * @return
     */
    @o(a = "device/control")
    g_2<Response> controlValve(@a_2 ControlValveReqBean bean);

    /**
     * 获取通知
     *
     * @param userId
     * @param phoneNo
     * @param page
     * @param size
     * @return
     */
    @f(a = "device/notice/list/{userId}/{phoneNo}")
    @k(a = "Content-type:application/json;charset=UTF-8")
    g_2<Response<NoticeListResBean>> getNoticeList(@s(a = "userId") String userId, @s(a = "phoneNo") String phoneNo, @t(a = "page") int page, @t(a = "size") int size);

    /**
     * 创建订单
     *
     * @param bean
     * @return
     */
    @k(a = "Content-type:application/json;charset=UTF-8")
    @o(a = "user/order/insert")
    g_2<Response<PayResBean>> createOrder(@a_2 PayReqBean bean);


    /**
     * 上传图片
     *
     * @param parts
     * @return
     */
    @l
    @o(a = "images/upload")
    g_2<Response<ImageResBean>> uploadImages(@q List<w.b_2> parts);

    /**
     * 更新
     *
     * @return
     */
    @f(a = "prboxapp")
    g_2<Response<AppVersionBean>> getAppVersion();

    /**
     * Like searchDevices, getAlarms and getDetails, this declares a list directly inside Response
     * rather than a wrapper bean.
     */
    @k(a = "Content-type:application/json;charset=UTF-8")
    @f(a = "device/project/{userPhone}")
    g_2<Response<List<ProjectInfo>>> getProjects(@s(a = "userPhone") String userPhone);

    /**
     * @param keyWord   搜索关键字
     * @param userPhone 用户手机号
     * @param projectId 项目Id
     * @param keyType   搜索类型
     * @return
     */
    @e
    @o(a = "device/demand")
    g_2<Response<List<SearchResultItemResBean>>> searchDevices(@c_2(a = "userPhone", b = true) String userPhone,
                                                               @c_2(a = "projectId", b = true) String projectId,
                                                               @c_2(a = "keyWord", b = true) String keyWord,
                                                               @c_2(a = "keyType", b = true) int keyType);

    /**
     * duration is taken as a String and fills the second path segment, after deviceId. Nothing
     * here checks its range or format.
     */
    @f(a = "device/press/line/{deviceId}/{duration}")
    g_2<Response<PressLineBean>> getPressLine(@s(a = "deviceId") String deviceId, @s(a = "duration") String duration);


}

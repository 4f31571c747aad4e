/*
 * Declares the backend's HTTP endpoints for Retrofit, which RetrofitClient turns into a working
 * implementation. Each method maps to one relative path resolved against the base URL. Its inputs
 * become path segments, query parameters, a Gson-serialized JSON body, form fields or multipart
 * parts, as annotated. Every method returns an RxJava Observable of the shared Response wrapper,
 * and ApiRepository adds the threading before handing it to callers.
 */
package com.jalvarel.smartgasmiyun.network;

import io.reactivex.Observable;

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

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface ApiService {

    /**
     * 告警列表
     *
     * @param deviceId
     * @param page
     * @param size
     * @return
     */
    @GET(value = "device/alarm/list/{deviceId}")
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    Observable<Response<AlarmListResBean>> getAlarmList(@Path(value = "deviceId") String deviceId, @Query(value = "page") int page, @Query(value = "size") int size);

    /**
     * 关阀列表
     *
     * @param deviceId
     * @param page
     * @param size
     * @return
     */
    @GET(value = "device/offvalve/list/{deviceId}")
    Observable<Response<CloseValveResBean>> getCloseValveList(@Path(value = "deviceId") String deviceId, @Query(value = "page") int page, @Query(value = "size") int size);

    /**
     * 用户登录
     *
     * @param bean
     * @return
     */
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    @POST(value = "user/login")
    Observable<Response<LoginResBean>> login(@Body LoginReqBean bean);

    /**
     * 用户注册
     *
     * @param bean
     * @return
     */
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    @POST(value = "user/regist")
    Observable<Response<RegistResBean>> regist(@Body RegistReqBean bean);

    /**
     * 修改密码
     *
     * @param bean
     * @return
     */
    @Headers(value = "Content-ype:application/json;charset=UTF-8")
    @PUT(value = "user/password")
    Observable<Response> modifyPassword(@Body ModifyPasswordReqBean bean);

    /**
     * 获取验证码
     *
     * @param bean
     * @return
     */
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    @POST(value = "user/vcode")
    Observable<Response<VcodeResBean>> getVcode(@Body VcodeReqBean bean);

    /**
     * 检查用户是否注册
     *
     * @param phoneNumber
     * @return
     */
    @GET(value = "user/checkRegist/{phonenumber}")
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    Observable<Response<UserCheckResBean>> checkRegist(@Path(value = "phonenumber") String phoneNumber);

    /**
     * 获取工单列表
     *
     * @param deviceId
     * @param page
     * @param size
     * @return
     */
    @GET(value = "device/repair/list/{deviceId}")
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    Observable<Response<RepairListResBean>> getRepairList(@Path(value = "deviceId") String deviceId, @Query(value = "page") int page, @Query(value = "size") int size);

    /**
     * 获取报修类型列表
     *
     */
    @GET(value = "device/repair/type")
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    Observable<Response<RepairTypeResBean>> getRepairTypes();

    /**
     * 获取告警
     *
     * @param bean
     * @param page
     * @param size
     * @return
     */
    @POST(value = "device/getalarm")
    Observable<Response<List<SearchResultItemResBean>>> getAlarms(@Body AllDeviceReqBean bean, @Query(value = "page") int page, @Query(value = "size") int size);

    /*获取窗口信息*/
    @POST(value = "device/getwindow")
    Observable<Response<WindowResBean>> getWindow(@Body AllDeviceReqBean bean);

    /**
     * 获取设备信息
     *
     * @param bean
     * @return
     */
    @POST(value = "device/info")
    Observable<Response<AllDeviceNewBean>> getDeviceInfo(@Body AllDeviceReqBean bean);

    /**
     * 根据id获取设备的信息
     *
     * @param deviceId
     * @return
     */
    @GET(value = "device/getinfobyid/{deviceId}")
    Observable<Response<ItemDeviceNewBean>> getDeviceById(@Path(value = "deviceId") String deviceId);

    /**
     * Returns the same ItemDeviceNewBean type as getDeviceById but reads it from its own
     * device/details path, and it sets no static Content-type header. The device id is the only
     * input and is placed in the path, where Retrofit URL-encodes it.
     * ApiRepository.getDeviceDetails passes the id straight through to this method.
     */
    @GET(value = "device/details/{deviceId}")
    Observable<Response<ItemDeviceNewBean>> getDeviceDetails(@Path(value = "deviceId") String deviceId);

    /**
     * 获取设备详细信息
     *
     * @param bean
     * @return
     */
    @POST(value = "device/getdetails")
    Observable<Response<List<SearchResultItemResBean>>> getDetails(@Body AllDeviceReqBean bean, @Query(value = "page") int page, @Query(value = "size") int size);

    /**
     * 安装设备信息
     *
     * @param deviceId
     * @return
     */
    @GET(value = "device/install/{deviceId}")
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    Observable<Response<InstallDeviceResBean>> getInstallDevice(@Path(value = "deviceId") String deviceId);

    /**
     * 报修
     *
     * @param bean
     * @return
     */
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    @POST(value = "device/repair")
    Observable<Response> submitRepair(@Body RepairReqBean bean);

    /**
     * 控阀
     *
     * @param bean
     * @return
     */
    @POST(value = "device/control")
    Observable<Response> controlValve(@Body ControlValveReqBean bean);

    /**
     * 获取通知
     *
     * @param userId
     * @param phoneNo
     * @param page
     * @param size
     * @return
     */
    @GET(value = "device/notice/list/{userId}/{phoneNo}")
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    Observable<Response<NoticeListResBean>> getNoticeList(@Path(value = "userId") String userId, @Path(value = "phoneNo") String phoneNo, @Query(value = "page") int page, @Query(value = "size") int size);

    /**
     * 创建订单
     *
     * @param bean
     * @return
     */
    @Headers(value = "Content-type:application/json;charset=UTF-8")
    @POST(value = "user/order/insert")
    Observable<Response<PayResBean>> createOrder(@Body PayReqBean bean);


    /**
     * 上传图片
     *
     * @param parts
     * @return
     */
    @Multipart
    @POST(value = "images/upload")
    Observable<Response<ImageResBean>> uploadImages(@Part List<MultipartBody.Part> parts);

    /**
     * 更新
     *
     * @return
     */
    @GET(value = "prboxapp")
    Observable<Response<AppVersionBean>> getAppVersion();

    @Headers(value = "Content-type:application/json;charset=UTF-8")
    @GET(value = "device/project/{userPhone}")
    Observable<Response<List<ProjectInfo>>> getProjects(@Path(value = "userPhone") String userPhone);

    /**
     * @param keyWord   搜索关键字
     * @param userPhone 用户手机号
     * @param projectId 项目Id
     * @param keyType   搜索类型
     * @return
     */
    @FormUrlEncoded
    @POST(value = "device/demand")
    Observable<Response<List<SearchResultItemResBean>>> searchDevices(@Field(value = "userPhone", encoded = true) String userPhone,
                                                               @Field(value = "projectId", encoded = true) String projectId,
                                                               @Field(value = "keyWord", encoded = true) String keyWord,
                                                               @Field(value = "keyType", encoded = true) int keyType);

    /**
     * Both deviceId and duration are path segments, so duration travels as text inside the URL
     * rather than as a query parameter. Like the other GET methods, this one sends no body, and
     * unlike several of them it sets no static Content-type header. The result is a single
     * PressLineBean wrapped in Response.
     */
    @GET(value = "device/press/line/{deviceId}/{duration}")
    Observable<Response<PressLineBean>> getPressLine(@Path(value = "deviceId") String deviceId, @Path(value = "duration") String duration);


}

// Stand-in for the app's API server: version check, user account endpoints and order creation.
package stub.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import stub.server.Http.Reply;
import stub.server.Http.Request;

final class UserApi {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private final Store store;
    private final ServerConfig config;
    private final SecureRandom random = new SecureRandom();

    UserApi(Store store, ServerConfig config) {
        this.store = store;
        this.config = config;
    }

    /** prboxapp: the current version from the data. */
    Reply appVersion(Request req) {
        synchronized (store) {
            Seed.AppVersion v = store.seed.appVersion;
            if (v == null) {
                return Reply.fail("暂无版本信息");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("apiVersion", v.apiVersion);
            data.put("code", v.code);
            data.put("description", v.description);
            data.put("forceUpdate", v.forceUpdate);
            data.put("initUrl", config.publicBase);
            data.put("packageUrl", config.publicBase + "package/" + v.packageFile);
            data.put("releaseNote", v.releaseNote);
            data.put("updatetime", v.updatetime);
            data.put("version", v.version);
            return Reply.ok(data);
        }
    }

    /** user/login: phone and password checked against the users. */
    Reply login(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.fail("请求格式错误");
        }
        String phone = Http.str(body, "phoneNumber");
        String password = Http.str(body, "password");
        String clientId = Http.str(body, "clientId");
        if (Http.empty(phone) || Http.empty(password)) {
            return Reply.fail("请输入手机号和密码");
        }
        synchronized (store) {
            Seed.User user = store.userByPhone(phone);
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            if (!user.password.equals(password)) {
                return Reply.fail("密码错误");
            }
            String topic = "smartgas/user/" + user.phone;
            if (!user.projectIds.isEmpty()) {
                Seed.Project first = store.project(user.projectIds.get(0));
                if (first != null) {
                    topic = first.topic;
                }
            }
            Map<String, Object> clientInfo = new LinkedHashMap<>();
            clientInfo.put("url", config.mqttHost);
            clientInfo.put("port", String.valueOf(config.mqttPort));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("login", user.phone);
            data.put("JPAliasID", "alias_" + user.userId);
            data.put("name", user.name);
            data.put("clientInfo", clientInfo);
            data.put("topic", topic);
            ApiServer.log("login " + user.phone + " clientId=" + clientId);
            return Reply.ok("登录成功", data);
        }
    }

    /** user/checkRegist/{phone}: the name of the user holding the phone. */
    Reply checkRegist(Request req) {
        String phone = req.segments[2];
        synchronized (store) {
            Seed.User user = store.userByPhone(phone);
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", user.name);
            return Reply.ok("该手机号已注册", data);
        }
    }

    /**
     * user/vcode: a random 4-digit code, delivered to the log and a file like an SMS gateway. A
     * registered phone gets none, as regist would refuse it.
     */
    Reply vcode(Request req) throws IOException {
        JsonObject body = req.json();
        String phone = Http.str(body, "phoneNumber");
        if (Http.empty(phone) || !PHONE.matcher(phone).matches()) {
            return Reply.fail("手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        int validity;
        synchronized (store) {
            if (store.userByPhone(phone) != null) {
                return Reply.fail("该手机号已注册");
            }
            validity = store.seed.vcodeValiditySeconds;
            store.vcodes.put(phone, new Store.Vcode(code, System.currentTimeMillis() + validity * 1000L));
        }
        Path dir = Paths.get(config.smsDir);
        Files.createDirectories(dir);
        Files.write(dir.resolve(phone + ".txt"), (code + "\n").getBytes(StandardCharsets.UTF_8));
        ApiServer.log("SMS to " + phone + ": 您的验证码是" + code + "，" + (validity / 60) + "分钟内有效。");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("indate", String.valueOf(validity));
        return Reply.ok("验证码已发送", data);
    }

    /** user/regist: checks the code and the phone, then adds the user. */
    Reply regist(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.fail("请求格式错误");
        }
        String phone = Http.str(body, "phoneNumber");
        String name = Http.str(body, "name");
        String password = Http.str(body, "password");
        String vcode = Http.str(body, "vcode");
        String deviceNo = Http.str(body, "deviceno");
        if (Http.empty(phone) || !PHONE.matcher(phone).matches()) {
            return Reply.fail("手机号码格式不正确");
        }
        synchronized (store) {
            if (store.userByPhone(phone) != null) {
                return Reply.fail("该手机号已注册");
            }
            if (Http.empty(vcode)) {
                return Reply.fail("请输入验证码");
            }
            Store.Vcode issued = store.vcodes.get(phone);
            if (issued == null) {
                return Reply.fail("请先获取验证码");
            }
            if (System.currentTimeMillis() > issued.expiresAtMillis) {
                store.vcodes.remove(phone);
                return Reply.fail("验证码已过期，请重新获取");
            }
            if (!issued.code.equals(vcode.trim())) {
                return Reply.fail("验证码错误");
            }
            if (Http.empty(name)) {
                return Reply.fail("请输入用户名");
            }
            if (password == null || password.length() < 6) {
                return Reply.fail("密码长度不能少于6位");
            }
            Seed.User user = new Seed.User();
            user.userId = store.nextUserId();
            user.phone = phone;
            user.name = name.trim();
            user.password = password;
            user.projectIds = new ArrayList<>();
            Seed.Device device = store.device(deviceNo);
            if (device != null) {
                user.projectIds.add(device.projectId);
            }
            store.seed.users.add(user);
            store.vcodes.remove(phone);
            ApiServer.log("registered " + phone + " as " + user.userId + " projects=" + user.projectIds);
            return Reply.ok("注册成功", new LinkedHashMap<String, Object>());
        }
    }

    /** user/order/insert: creates the order and signs its pay parameters. */
    Reply createOrder(Request req) {
        JsonObject body = req.json();
        if (body == null) {
            return Reply.fail("请求格式错误");
        }
        String amountText = Http.str(body, "totalAmount");
        String payType = Http.str(body, "payType");
        String subject = Http.str(body, "subJect");
        String orderBody = Http.str(body, "orderBody");
        String userId = Http.str(body, "userId");
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (RuntimeException e) {
            return Reply.fail("金额错误");
        }
        if (amount.signum() <= 0) {
            return Reply.fail("金额错误");
        }
        if (!"Alipay".equals(payType) && !"WXPay".equals(payType)) {
            return Reply.fail("不支持的支付方式");
        }
        if (Http.empty(subject)) {
            return Reply.fail("缺少订单标题");
        }
        synchronized (store) {
            Store.Order order = new Store.Order();
            order.orderNo = store.nextOrderNo();
            order.userId = userId == null ? "" : userId;
            order.payType = payType;
            order.subject = subject;
            order.body = orderBody;
            order.totalAmount = amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
            order.created = Store.now();
            order.status = "未支付";
            store.orders.put(order.orderNo, order);
            Seed.Payment pay = store.seed.payment;

            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = hex(sha256(order.orderNo + "|" + timeStamp + "|" + random.nextLong())).substring(0, 32);
            String prepayId = "wx" + order.orderNo.substring(3, 17) + hex(sha256(order.orderNo + order.totalAmount)).substring(0, 18);
            String paySign;
            if ("WXPay".equals(payType)) {
                String signed = "appid=" + pay.appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + pay.partnerId
                        + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + pay.merchantKey;
                paySign = hex(md5(signed)).toUpperCase();
            } else {
                JsonObject biz = new JsonObject();
                biz.addProperty("out_trade_no", order.orderNo);
                biz.addProperty("total_amount", order.totalAmount);
                biz.addProperty("subject", order.subject);
                biz.addProperty("body", order.body);
                String content = "app_id=" + pay.appId + "&biz_content=" + Http.GSON.toJson(biz) + "&charset=utf-8"
                        + "&method=alipay.trade.app.pay&sign_type=SHA256&timestamp=" + order.created + "&version=1.0";
                String sign = Base64.getEncoder().encodeToString(sha256(content + pay.merchantKey));
                paySign = "app_id=" + enc(pay.appId) + "&biz_content=" + enc(Http.GSON.toJson(biz)) + "&charset=utf-8"
                        + "&method=alipay.trade.app.pay&sign_type=SHA256&timestamp=" + enc(order.created)
                        + "&version=1.0&sign=" + enc(sign);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNo", order.orderNo);
            data.put("partNerId", pay.partnerId);
            data.put("prePayId", prepayId);
            data.put("nonCestr", nonce);
            data.put("timeStamp", timeStamp);
            data.put("paySign", paySign);
            ApiServer.log("order " + order.orderNo + " " + payType + " " + order.totalAmount + " user=" + order.userId);
            return Reply.ok("下单成功", data);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static byte[] sha256(String s) {
        return digest("SHA-256", s);
    }

    static byte[] md5(String s) {
        return digest("MD5", s);
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

/*
 * Screen for reporting a fault: the user picks repair types as tags, attaches one photo and writes
 * a description, then submits. onCreate loads the types from the server into the tag layout.
 * Tapping the problem image asks for camera and storage permission, opens a single-image picker,
 * previews the result and uploads it, storing the returned URL in imageUrl. submitRepair checks
 * types, then image, then description, and sends the comma-joined type values with the device id
 * from the launching intent and the saved phone number. On success it notifies listeners and
 * closes. Every request joins one CompositeDisposable that is cleared in onDestroy.
 */
package com.jalvarel.smartgasmiyun.ui.repair;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.ImageResBean;
import com.jalvarel.smartgasmiyun.netbean.RepairReqBean;
import com.jalvarel.smartgasmiyun.netbean.RepairTypeResBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.listener.ListenerManager;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.PermissionReq;
import com.jalvarel.smartgasmiyun.utils.PermissionResult;
import com.jalvarel.smartgasmiyun.utils.SpUtil;
import com.jalvarel.smartgasmiyun.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class RepairActivity extends AppCompatActivity {

    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.im_title)
    ImageView imTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.im_problem)
    ImageView imProblem;

    private AlertDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * Null until the types request answers. Selected tag positions index into this list at submit,
     * which matches the tags because setupTypeTags builds its adapter from this same list.
     */
    private List<RepairTypeResBean.ListBean> typeList;
    /**
     * Server URL of the uploaded photo; empty means there is no usable upload, and submitRepair
     * rejects that.
     */
    private String imageUrl = "";
    /** The requests in flight, disposed of when the screen is destroyed. */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        ButterKnife.bind(this);
        // Must exist before loadRepairTypes, whose onSubscribe shows it.
        progressDialog = DialogUtil.createProcessDialog(this);
        tvTitle.setText("故障报修");

        inflater = LayoutInflater.from(this);
        loadRepairTypes();
    }

    /**
     * Shows a camera entry and allows one image. Request code 2 routes the result to the matching
     * branch in onActivityResult.
     */
    private void openImagePicker() {
        //设置单选
        MultiImageSelector.create()
                .showCamera(true)
                .count(1).single()
                .start(RepairActivity.this, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so PermissionReq can run the grant or deny callback set up in
        // checkPermissionAndPick.
        PermissionReq.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                //处理得到的图片路径
                ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // Takes the first path, which assumes the single-selection picker returned at
                // least one.
                Uri uri = Uri.fromFile(new File(paths.get(0)));
                Glide.with(App.getInstance())
                        .load(uri)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(imProblem);
                // The preview is shown at once, but imageUrl is set only when the upload replies
                // with code 1. Until then, and after a failed upload, submitting asks for an image.
                uploadImages(paths);
            }
        }
    }


    /**
     * ButterKnife's generated binding routes clicks on these three ids to this method.
     */
    @OnClick({R.id.btn_upload, R.id.im_title, R.id.im_problem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                submitRepair();
                break;
            case R.id.im_title:
                onBackPressed();
                break;
            case R.id.im_problem:
                checkPermissionAndPick();
                break;
            default:
                break;
        }
    }

    private void checkPermissionAndPick() {
        // Both permissions are requested together, and the picker opens only from onGranted.
        PermissionReq.with(this).permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .result(new PermissionResult() {
                    @Override
                    public void onGranted() {
                        openImagePicker();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast(RepairActivity.this, "请开启相关权限，否则无法获取照片");
                    }
                }).request();
    }

    //图片上传
    private void uploadImages(ArrayList<String> images) {

        ApiRepository.getInstance().uploadImages(images)
                .subscribe(new Observer<Response<ImageResBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added so onDestroy can dispose of this upload.
                        requests.add(d);

                    }

                    @Override
                    public void onNext(Response<ImageResBean> value) {
                        // Code 1 means success; the first URL in the response becomes the photo to
                        // submit. Any other code shows the server's description.
                        if (value.getCode() == 1) {
                            ImageResBean data = value.getData();
                            List<String> imgUrl = data.getImgUrl();
                            imageUrl = imgUrl.get(0);
                        } else {
                            imageUrl = "";
                            Toast.makeText(RepairActivity.this, value.getDescription(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        imageUrl = "";
                        Toast.makeText(RepairActivity.this, getString(R.string.error_in_server), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //请求报修类型
    private void loadRepairTypes() {
        ApiRepository.getInstance().getRepairTypes()
                .subscribe(new Observer<Response<RepairTypeResBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);
                        // The dialog shows on subscribe and is dismissed in both onNext and
                        // onError.
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(Response<RepairTypeResBean> value) {
                        progressDialog.dismiss();
                        // Only code 1 with data fills the tags. Otherwise no tags exist,
                        // getSelectedList is empty, and submitRepair stops at its first check.
                        if (value.getCode() == 1 && value.getData() != null) {
                            RepairTypeResBean data = value.getData();
                            typeList = data.getList();
                            if (typeList != null) {
                                setupTypeTags();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        // On failure the tag layout gets an empty adapter.
                        typeList = new ArrayList<>();
                        if (typeList != null) {
                            setupTypeTags();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //提交报修
    private void submitRepair() {
        // Holds tag positions, which the loop below uses as indexes into typeList.
        Set<Integer> selectedTypes = flowlayout.getSelectedList();
        if (selectedTypes == null || selectedTypes.size() == 0) {
            Toast.makeText(this, "请选择报修类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!TextUtils.isEmpty(etDesc.getText().toString())) {
                // Null if the launching intent carried no device_id extra.
                String deviceId = getIntent().getStringExtra("device_id");
                StringBuilder stringBuilder = new StringBuilder();
                // Values are joined in the set's iteration order. Example: selected entries with
                // values A and C build "A,C,", then the trailing comma is removed to give "A,C".
                // The set is non-empty here, so there is always a comma to delete.
                for (Integer position : selectedTypes) {
                    stringBuilder.append(typeList.get(position).getVal());
                    stringBuilder.append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                RepairReqBean repairReqBean = new RepairReqBean();
                repairReqBean.setDeviceId(deviceId);
                repairReqBean.setImage(imageUrl);
                repairReqBean.setProblemDescription(etDesc.getText().toString());
                repairReqBean.setTypeId(stringBuilder.toString());
                // Uses the phone number saved under phone_number, or empty if none is stored.
                repairReqBean.setLogin(SpUtil.getString("phone_number",""));

                //进行报修提交
                ApiRepository.getInstance().submitRepair(repairReqBean).subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(Response value) {
                        progressDialog.dismiss();
                        Toast.makeText(RepairActivity.this, value.getDescription(), Toast.LENGTH_SHORT).show();
                        // Listeners are notified and the screen closes only on code 1. Otherwise
                        // the description toast is the only feedback and the form keeps its input.
                        if (value.getCode() == 1) {
                           ListenerManager.getInstance().notifyListeners();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        Toast.makeText(RepairActivity.this, getString(R.string.error_in_server), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                Toast.makeText(this, "故障描述", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "请上传故障图片", Toast.LENGTH_SHORT).show();
        }
    }

    //报修类型
    private void setupTypeTags() {
        // Each tag shows the type's remark, while submit sends getVal of the same entry.
        flowlayout.setAdapter(new TagAdapter<RepairTypeResBean.ListBean>(typeList) {
            @Override
            public View getView(FlowLayout parent, int position, RepairTypeResBean.ListBean type) {
                // Inflated with attachToRoot false so the flow layout can add the returned view
                // itself.
                TextView textView = (TextView) inflater.inflate(R.layout.tv, flowlayout, false);
                textView.setText(type.getRemark());
                return textView;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // clear disposes of every request still added, so no callback touches the views or dialog
        // after the screen is gone.
        requests.clear();
        super.onDestroy();
    }
}

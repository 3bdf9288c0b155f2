/*
 * Profile editing screen that prefills the form from the cached user, lets the user pick an
 * avatar, sex, birthday and three-level address and type a signature, then saves. Picking a
 * birthday asks the server for the matching constellation. Saving validates the required fields,
 * sends the update, then fetches the profile again, stores it in UserManager and closes the
 * screen. Chosen values stay in the views and in the avatar and pids fields until save reads them.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserDTO;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.PlaceEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.manager.ImagePickManager;
import com.torrino.zhuanzhuan.widget.dialog.ChooseAddressDialog;
import com.torrino.zhuanzhuan.widget.dialog.ChooseSexDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditInfoActivity extends HDBaseActivity {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_sex)
    TextView etSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.et_constellation)
    TextView etConstellation;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Uploaded avatar address from the image picker; null until a new picture is chosen, and sent
     * as-is on save.
     */
    private String avatar;
    /**
     * Province, city and area in that order; a slot stays null until known, and a stored id of 0
     * leaves it null.
     */
    private PlaceEntity[] pids = new PlaceEntity[3];
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("编辑资料");
        setRightText("保存");
        setRightTextColor(Color.WHITE);

        UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
        UserDTO user = userInfo.getUser();

        if (user.getProvince_id() != 0){
            pids[0] = new PlaceEntity(user.getProvince_id(),user.getProvince_name());
        }
        if (user.getCity_id() != 0){
            pids[1] = new PlaceEntity(user.getCity_id(),user.getCity_name());
        }
        if (user.getArea_id() != 0){
            pids[2] = new PlaceEntity(user.getArea_id(),user.getArea_name());
        }
        // Address text appears only when all three levels are set.
        if (pids[0] != null && pids[1] != null && pids[2] != null){
            etAddress.setText(pids[0].getName() + " " + pids[1].getName() + " " + pids[2].getName());
        }
        GlideUtils.showImageViewToCircle(EditInfoActivity.this, 0, user.getAvatar(), ivAvatar);
        etName.setText(user.getNickname());
        // Sex code 1 shows "男"; any other value shows "女".
        etSex.setText(user.getSex() == 1 ? "男" : "女");
        tvBirth.setText(user.getBirthday());
        etConstellation.setText(user.getConstellation());
        tvDay.setText(user.getCreate_day() + "天");
        etSign.setText(user.getSignature());
        // A null signature counts as empty, so the counter starts at "0/400".
        String signature = user.getSignature() == null ? "" : user.getSignature();
        tvCount.setText(signature.length() + "/400");
        etSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows String length in UTF-16 units over 400, refreshed after each
                // edit.
                tvCount.setText(s.toString().length() + "/400");
            }
        });
    }

    @Override
    @OnClick({R.id.iv_avatar, R.id.tv_birth, R.id.tv_check, R.id.et_sex, R.id.et_address})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_avatar:
                // The picked image becomes the pending avatar and is previewed at once; nothing is
                // sent until save.
                ImagePickManager.getPic(this, new ImagePickManager.OnPicResult() {
                    @Override
                    public void onPicResult(String url) {
                        avatar = url;
                        GlideUtils.showImageViewToCircle(EditInfoActivity.this, 0, url, ivAvatar);
                    }
                });
                break;
            case R.id.tv_birth:
                showDatePicker();
                break;
            case R.id.tv_check:
                startNext(UserInfoActivity.class);
                break;
            case R.id.et_sex:
                ChooseSexDialog dialog = new ChooseSexDialog(EditInfoActivity.this);
                dialog.setCallBack(new CallBack<String>() {
                    @Override
                    public void onCallBack(String data) {
                        etSex.setText(data);
                    }
                });
                dialog.show();
                break;
            case R.id.et_address:
                ChooseAddressDialog adressDialog = new ChooseAddressDialog(EditInfoActivity.this);
                // A null result keeps the previous address; otherwise all three slots are replaced
                // together and the text rebuilt.
                adressDialog.setCallBack(new CallBack<PlaceEntity[]>() {
                    @Override
                    public void onCallBack(PlaceEntity[] data) {
                        if (data != null){
                            pids = data;
                            etAddress.setText(pids[0].getName() + " " + pids[1].getName() + " " + pids[2].getName());
                        }
                    }
                });
                adressDialog.show();
                break;
        }
    }

    private void showDatePicker() {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                StringBuilder builder = new StringBuilder();
                builder.append(year).append("-");
                // DatePicker months are zero-based, so one is added; month and day are
                // zero-padded, e.g. year 2001, month 2, day 5 gives "2001-03-05".
                month = month + 1;
                if (month >= 10){
                    builder.append(month);
                }else {
                    builder.append(0).append(month);
                }
                builder.append("-");
                if (dayOfMonth >= 10){
                    builder.append(dayOfMonth);
                }else {
                    builder.append(0).append(dayOfMonth);
                }
                tvBirth.setText(builder.toString());
                // Each chosen birthday triggers a lookup that overwrites the constellation field.
                getConstellationByDate(builder.toString());
            }
        },year,month,day);
        // Caps the picker at the current time so future dates can't be chosen.
        pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        pickerDialog.show();
    }

    private void getConstellationByDate(String date){
        // Shows a progress indicator while the request runs; on success the returned string
        // becomes the constellation text.
        RetrofitManager.getInstance().create(HttpService.class)
                .getConstellationByDate(date)
                .compose(ProgressTransformer.<Root<String>>applyProgressBar(this))
                .compose(new HttpTransformer<Root<String>>(this))
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(Root<String> data) {
                        etConstellation.setText(data.getData());
                    }
                });
    }

    @Override
    public void clickRightText(View v) {
        // Checks run in the order name, sex, birthday, address; the first missing one shows a
        // toast and stops the save.
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)){
            ToastUtils.show("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(etSex.getText())){
            ToastUtils.show("请选择性别");
            return;
        }
        // "男" maps to 1 and any other text to 2.
        int sex = TextUtils.equals(etSex.getText(), "男") ? 1 : 2;
        String birth = tvBirth.getText().toString();
        if (TextUtils.isEmpty(birth)){
            ToastUtils.show("请选择生日日期");
            return;
        }
        if (pids[0] == null || pids[1] == null || pids[2] == null){
            ToastUtils.show("请选择地址");
            return;
        }
        String sign = etSign.getText().toString();

        // Sends the three place ids from pids; the constellation shown on screen is not part of
        // this request.
        RetrofitManager.getInstance().create(HttpService.class)
                .updateUserBasic(name,avatar,sex,birth,sign,pids[0].getId(),pids[1].getId(),pids[2].getId())
                .compose(ProgressTransformer.<Root<List>>applyProgressBar(this))
                .compose(new HttpTransformer<Root<List>>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> data) {
                        // After the update succeeds the profile is fetched again and replaces the
                        // cached user; the screen closes only once both requests have succeeded.
                        RetrofitManager.getInstance().create(HttpService.class)
                                .getUserInfo()
                                .compose(new HttpTransformer<Root<UserDTO>>(EditInfoActivity.this))
                                .subscribe(new HttpObserver<UserDTO>(EditInfoActivity.this) {
                                    @Override
                                    public void onSuccess(Root<UserDTO> data) {
                                        UserDTO user = data.getData();
                                        UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
                                        userInfo.setUser(user);
                                        UserManager.get().setUserInfo(userInfo);
                                        ToastUtils.show("保存成功");
                                        finish();
                                    }
                                });
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_edit_info;
    }
}

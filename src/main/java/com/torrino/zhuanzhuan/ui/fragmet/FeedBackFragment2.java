/*
 * General feedback form with optional screenshots. initViews keeps a live character counter for
 * the question text, the add button opens the image picker, and addImage turns each picked URL
 * into a removable thumbnail. The field list mirrors the thumbnails shown in llImg, and each
 * thumbnail carries its URL as a tag. submit reads those tags after checking that both the
 * question and the contact field are filled. On success, the server's message is shown and the
 * hosting activity is finished.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ImagePickManager;

import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment2 extends HDBaseFragment {

    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_img)
    FlexboxLayout llImg;
    @BindView(R.id.et_other)
    EditText etOther;

    /**
     * Thumbnails in the order they were picked. llImg shows them newest first because addImage
     * inserts at index 0, so this list, not llImg, sets the URL order.
     */
    List<View> list = new ArrayList<>();

    /**
     * Attaches an empty argument bundle; nothing is read from it.
     */
    public static FeedBackFragment2 newInstance() {
        FeedBackFragment2 fragment = new FeedBackFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing is fetched; the user fills in the whole form.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300; for example, 12 characters gives "12/300".
                // Here the 300 is used only in this label.
                tvCount.setText("" + s.toString().length() + "/300");
            }
        });
    }

    @Override
    @OnClick({R.id.iv_add, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The picker reports a result string through a callback, and addImage treats that
                // string as an image URL.
                ImagePickManager.getPic(getContext(), new ImagePickManager.OnPicResult() {
                    @Override
                    public void onPicResult(String result) {
                        addImage(result);
                    }
                });
                break;
            case R.id.tv_confirm:
                submit();
                break;
        }
    }

    /**
     * Inflates one thumbnail, loads the image with GlideUtils and registers the thumbnail in both
     * llImg and list. The URL is kept as the view's tag for submit.
     */
    private void addImage(String url) {
        View thumbnail = View.inflate(getContext(), R.layout.layout_feedback_item, null);
        ImageView ivImg=thumbnail.findViewById(R.id.iv_img);
        thumbnail.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting removes the thumbnail from the layout and from list together, so submit
                // never sends an image the user has removed.
                llImg.removeView(thumbnail);
                list.remove(thumbnail);
            }
        });
        GlideUtils.showImageView(getContext(), url, ivImg);
        thumbnail.setTag(url);
        list.add(thumbnail);
        llImg.addView(thumbnail, 0);
    }

    /**
     * Checks the question text first, then the contact details, showing a toast and stopping at
     * the first empty one.
     */
    private void submit() {
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("还未输入问题内容");
            return;
        }
        String other = etOther.getText().toString();
        if (TextUtils.isEmpty(other)) {
            ToastUtils.show("请填写联系方式");
            return;
        }
        // Joins the tag URLs with commas in pick order. Tags a.jpg and b.jpg give "a.jpg,b.jpg",
        // and no images give an empty string.
        String img = "";
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                View view = list.get(i);
                if (view.getTag() != null && view.getTag() instanceof String) {
                    img += view.getTag();
                }
                if (i != list.size() - 1) {
                    img += ",";
                }
            }
        }
        RetrofitManager.getInstance().create(HttpService.class)
                .sendFeedback(content, img, other)
                .compose(ProgressTransformer.<Root<List>>applyProgressBar(getActivity()))
                .compose(new HttpTransformer<List>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // The toast shows the server's own message; the activity is finished only
                        // if the fragment is still attached.
                        ToastUtils.show(root.getMsg());
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }


    @Override
    public int getResId() {
        return R.layout.fragment_feed_back2;
    }
}

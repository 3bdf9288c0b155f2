/*
 * Shows the daily sign-in sheet. With a SignEntity it fills in the streak count and a seven-column
 * grid of that entity's dates; without one it hides the grid. The confirm button runs sign(),
 * which uses isSigning as a guard, sends doUserSign on the io scheduler and handles the answer on
 * the main thread. Success refreshes the user and dismisses the sheet. Completion and errors both
 * reset the button so the user can try again.
 */
package com.torrino.zhuanzhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.SignEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.adapter.SignAdapter;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Daily sign-in: shows the week from the SignEntity (which may still be null) and signs on
 * "立即签到". On success the user is refreshed, whose UserInfoChanged event makes TaskActivity
 * reload the points and the sign week.
 */
public class SignDialog extends Dialog {
    /**
     * Kept for the grid's layout manager and to check whether the host can bind the request to its
     * lifecycle.
     */
    private final Context context;
    private final SignEntity signEntity;
    private TextView tvConfirm;
    /**
     * True while a sign request is in flight. Only sign() sets it, and only onComplete clears it.
     */
    private boolean isSigning;

    public SignDialog(@NonNull Context context, SignEntity signEntity) {
        super(context, R.style.CustomStyle);
        this.context = context;
        this.signEntity = signEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign);
        setCanceledOnTouchOutside(true);

        TextView tvCount = findViewById(R.id.tv_sign_dialog_count);
        RecyclerView rvSign = findViewById(R.id.rv_sign_dialog);
        tvConfirm = findViewById(R.id.tv_sign_dialog_confirm);
        // A null entity is allowed; in that case the count line keeps the text from the layout.
        if (signEntity != null) {
            tvCount.setText("已连续签到" + signEntity.getNum() + "天");
            // Seven columns make each grid row one week; for example, fourteen dates fill two
            // rows.
            rvSign.setLayoutManager(new GridLayoutManager(context, 7));
            SignAdapter signAdapter = new SignAdapter();
            rvSign.setAdapter(signAdapter);
            // The adapter is created here and never kept, so the grid is filled once per dialog.
            signAdapter.setNewData(signEntity.getDates());
        } else {
            rvSign.setVisibility(View.GONE);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
        findViewById(R.id.tv_sign_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void sign() {
        // Taps made while a request is running are dropped, so one press sends at most one sign
        // request.
        if (isSigning) {
            return;
        }
        isSigning = true;
        // The label change shows the pending state until onComplete puts the original text back.
        tvConfirm.setText("签到中…");
        Observable<Root<SimpleEntity>> observable = RetrofitManager.getInstance().create(HttpService.class)
                .doUserSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Only a LifecycleProvider host gets the HttpTransformer. Any other host runs the request
        // with just the schedulers set above.
        if (context instanceof LifecycleProvider) {
            observable = observable.compose(new HttpTransformer<SimpleEntity>((LifecycleProvider) context));
        }
        observable.subscribe(new HttpObserver<SimpleEntity>() {
            @Override
            public void onSuccess(Root<SimpleEntity> root) {
                // Shows the server's own message, so the wording of a successful sign comes from
                // the response.
                ToastUtils.show(root.getMsg());
                UserManager.get().refreshUserInfo();
                // The sheet closes on success, so the button reset in onComplete no longer shows.
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // An Rx observer gets onError or onComplete, never both. That is why the reset is
                // called by hand here, after the base error handling.
                super.onError(e);
                onComplete();
            }

            @Override
            public void onComplete() {
                // A refused sign (any code but 200) ends here too, so the button can be tried again.
                isSigning = false;
                tvConfirm.setText("立即签到");
            }
        });
    }
}

/*
 * Non-cancelable, full-width dialog asking the user to accept the registration protocol and the
 * personal information policy. The two titles come from string resources. They are found inside
 * the layout's content text and turned into bold, underlined links in the main color, each opening
 * its document in a web page. Declining finishes the host activity, while accepting calls onLogin
 * on the global data and closes the dialog.
 */
package app.boot;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.shifeng.vip.R;

import app.api.ApiUrls;

public class ProtocolDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.AppDialog);

        // Back presses and outside taps cannot dismiss it, so the user has to choose one of the
        // two buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_protocal, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the full width is applied here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView content = view.findViewById(R.id.content);
        String s = content.getText().toString();
        final String userRegisterProtocal = getString(R.string.user_register_protocal);
        final String privacyPolicy = getString(R.string.personal_info_protect_policy);

        SpannableString spannable = new SpannableString(s);

        int index1 = s.indexOf(userRegisterProtocal);
        // The policy title is searched for only after the end of the protocol title. For example,
        // with the protocol title at index 10 and length 6, the search starts at 16.
        int index2 = s.indexOf(privacyPolicy, index1 + userRegisterProtocal.length());

        // Each span uses the same start and end, so the bold, underline and click behavior all
        // cover exactly the title text.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), index1, index1 + userRegisterProtocal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), index2, index2 + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new UnderlineSpan(), index1, index1 + userRegisterProtocal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), index2, index2 + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SimpleWebActivity.start(getContext(), userRegisterProtocal, ApiUrls.wechatAgreementUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super sets only the color, so the underline comes
                // solely from the separate UnderlineSpan.
                ds.setColor(getContext().getResources().getColor(R.color.main));
            }
        }, index1, index1 + userRegisterProtocal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SimpleWebActivity.start(getContext(), privacyPolicy, "http://web.example/WeiXin_h5/grxxbh.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.main));
            }
        }, index2, index2 + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        content.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the whole host activity, not just the dialog.
                getActivity().finish();
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().getGlobalData().onLogin();
                dismiss();
            }
        });
    }
}

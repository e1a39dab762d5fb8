/*
 * Robolectric tests of the tools on the "my" tab: bank cards, sales statistics, credit
 * information, legal representative and online contact changes, and the client-type gate in front
 * of them. Each test gets the tools fragment for an account from AddressTest.tools, taps a tool by
 * its Description with tool, takes the screen it starts with opened and drives it by visible text
 * through Screens.tap. Results are checked against the backend data that CardsOps exposes. Work
 * queued on the main looper is run by idle, and server answers are polled with await; signing
 * tests install CloudSignTest's camera and PDF page shadows.
 */
package app.cards;

import static app.cart.AddressTest.tools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.testing.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.activity.UserInfoSubmitActivity;
import com.elvelin.framework.bank_card.BankCardsAddActivity;
import com.elvelin.framework.bank_card.SelectBankActivity;
import com.elvelin.framework.belvonia.ui.YqzAuthActivity;
import com.elvelin.framework.cloud_sign.PdfActivity2;
import com.elvelin.framework.common.DatePickerDialog;
import com.elvelin.framework.main.my.MyToolsFragmentCheckStateWhenClick;
import com.elvelin.framework.sales_statistics.activity.BrandMonthActivity;
import com.elvelin.framework.sales_statistics.activity.BrandSortMonthActivity;
import com.elvelin.framework.sales_statistics.activity.BrandStatisticsListActivity;
import com.elvelin.framework.submit_resources.edit.ResourceEditActivity;
import com.elvelin.framework.submit_resources.list.ResourcesListActivity;
import com.elvelin.framework.ui22.personal.bankcard.BankCardListActivity;
import com.elvelin.framework.ui22.personal.bankcard.BankCardValidateActivity;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import app.jalnevel.CloudSignTest;
import app.signdocs.SignDocsTest;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.CardsOps;
import stub.backend.RegistrationOps;

public class CardsTest extends BackendTest {

    /**
     * Runs all queued main-looper work, such as UI updates posted after a click or a server
     * answer.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the tool of that Description and waits for its GetUserType check to end. A tap while the
     * "my" tab refreshes is ignored by the app, so the refresh is waited for first.
     */
    static void tool(MyToolsFragmentCheckStateWhenClick tools, String description) {
        // Position i is the item's adapter position; its view holder must be laid out, or
        // findViewHolderForAdapterPosition returns null and the click throws.
        for (int i = 0; i < tools.adapter.items.size(); i++) {
            if (description.equals(tools.adapter.items.get(i).Description)) {
                await(() -> !Boolean.TRUE.equals(tools.viewModel.parent.refreshingLiveData.getValue()));
                tools.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                // The second wait lets the refresh set off by the tap end, so callers can read
                // toasts or started screens right away.
                await(() -> !Boolean.TRUE.equals(tools.viewModel.parent.refreshingLiveData.getValue()));
                return;
            }
        }
        // An unknown description fails the test instead of tapping nothing.
        throw new AssertionError("no tool " + description);
    }

    /**
     * Gets the tools fragment for that account from AddressTest.tools before each tap.
     */
    static void tool(String account, String password, String description) {
        tool(tools(account, password), description);
    }

    /** The intent of the next activity of the app it starts (the system's permission requests passed over). */
    static Intent started() {
        return await(() -> {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            // Starts whose intent has no component are taken off the queue; the await ends once an
            // intent with a component is at its head, which is left there for nextOf.
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity();
        });
    }

    /** Waits for the app to start an activity of that type and starts it. */
    static <T extends Activity> T opened(Class<T> type) {
        // started only waits and drops component-less starts; nextOf then takes the app's
        // activity.
        started();
        return Screens.nextOf(type);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The n visible texts of the screen from the first one equal to first. */
    static List<String> texts(Activity a, String first, int n) {
        List<String> texts = Screens.texts(a);
        // indexOf gives -1 when first is missing and subList then throws, so callers await the
        // text first; the end is clipped, e.g. 4 texts, first at index 1 and n 6 give indexes 1 to
        // 3.
        int i = texts.indexOf(first);
        return texts.subList(i, Math.min(i + n, texts.size()));
    }

    static boolean shows(Activity a, String text) {
        // Idles first so texts set by posted work are included; used as a polling condition inside
        // await.
        idle();
        return Screens.texts(a).contains(text);
    }

    /** Lists the cards, adds one (bank search with paging, province and city), confirms it by the amount received. */
    @Test
    public void bankCardIsAddedAndConfirmedByTheAmountReceived() {
        tool("shelf02", "shelf456", "bankCardManagement");
        BankCardListActivity list = opened(BankCardListActivity.class);
        // Switches to the certified tab, which holds the card this account starts with.
        tap(list, "已认证");
        await(() -> shows(list, "中国工商银行杭州西湖支行"));

        tap(list, "添加银行卡");
        BankCardsAddActivity add = opened(BankCardsAddActivity.class);
        await(() -> shows(add, "杭州便民超市"));
        tap(add, "开户行");
        SelectBankActivity banks = opened(SelectBankActivity.class);
        type(banks, R.id.et, "工商银行");
        banks.findViewById(R.id.action).performClick();
        // The bank search answers in pages of 20; scrolling to position 20 brings the load-more
        // row into view so tap can find it, and the second page brings the list to 24.
        await(() -> banks.vm.items.getValue() != null && banks.vm.items.getValue().size() == 20);
        RecyclerView rv = banks.findViewById(R.id.rv);
        rv.scrollToPosition(20);
        tap(banks, "加载更多");
        await(() -> banks.vm.items.getValue().size() == 24);
        // The last item, index 23, is scrolled into view before it is tapped by its text.
        rv.scrollToPosition(23);
        tap(banks, "中国工商银行青岛分行营业部");
        // The picked bank comes back as the select screen's result intent; Robolectric does not
        // deliver it by itself, so receiveResult hands it to the add screen.
        Intent picked = shadowOf(banks).getResultIntent();
        shadowOf(add).receiveResult(new Intent(add, SelectBankActivity.class), Activity.RESULT_OK, picked);

        // The location field opens a province then a city choice, both picked by their visible
        // text.
        tap(add, "开户行所在地");
        tap(add, "浙江省");
        tap(add, "杭州市");
        type(add, R.id.bank_card, "6222021202005566778");
        tap(add, "确定");
        BankCardValidateActivity validate = opened(BankCardValidateActivity.class);
        // Confirming starts the amount check and finishes the add screen.
        assertTrue(add.isFinishing());

        // the list has reloaded: the new card awaits confirmation
        await(() -> list.vm.unAuthCards.getValue() != null && list.vm.unAuthCards.getValue().size() == 1 && list.vm.authedCards.getValue() != null);
        // Index 1 is the card just added, after the one certified card; its Money is the amount
        // the amount check accepts.
        CardsOps.Card card = CardsOps.data(backend).BankCards.get(1);
        type(validate, R.id.amount, "1.00");
        tap(validate, "确定");
        // A wrong amount is refused by a toast and the screen stays open.
        await(() -> "金额不正确，请核对银行卡的到账金额".equals(ShadowToast.getTextOfLatestToast()));
        type(validate, R.id.amount, card.Money);
        tap(validate, "确定");
        await(validate::isFinishing);
        // Once confirmed, the card moves to the certified list, which grows from 1 to 2.
        await(() -> list.vm.authedCards.getValue() != null && list.vm.authedCards.getValue().size() == 2);
    }

    /** A card awaiting confirmation blocks adding another one; tapped, it opens the amount check. */
    @Test
    public void aCardAwaitingConfirmationBlocksAddingAndIsConfirmedFromTheList() {
        // A pending card for the same client is put into the backend data before login, so the
        // list shows it.
        CardsOps.Card pending = new CardsOps.Card();
        pending.ClientID = "C2001";
        pending.ORDERID = "BK77";
        pending.CLIENTNAME = "杭州便民超市";
        pending.BANKNAME = "招商银行杭州分行营业部";
        pending.BANKCODE = "308331012019";
        pending.BANKNO = "571908888810101";
        pending.CRTPVC = "浙江省";
        pending.CRTCTY = "杭州市";
        pending.Money = "0.58";
        CardsOps.data(backend).BankCards.add(pending);
        tool("shelf02", "shelf456", "bankCardManagement");
        BankCardListActivity list = opened(BankCardListActivity.class);
        tap(list, "添加银行卡");
        // With a card still pending, adding another is refused by a toast.
        assertEquals("只能有一条待确认数据，只有认证成功之后，才可以再添加其他银行账户", ShadowToast.getTextOfLatestToast());
        // Tapping the pending card by its bank name opens the amount check directly.
        tap(list, "招商银行杭州分行营业部");
        BankCardValidateActivity validate = opened(BankCardValidateActivity.class);
        type(validate, R.id.amount, "0.58");
        tap(validate, "确定");
        await(validate::isFinishing);
        // The amount 0.58, equal to its Money, marks the backend's card Certified.
        assertTrue(pending.Certified);
    }

    /** Picks a month with the month picker that the view opens. */
    static void pickMonth(BrandStatisticsListActivity a, View field, int year, int month) {
        field.performClick();
        idle();
        // The picker is a DialogFragment in the platform fragment manager, found by its class name
        // tag once the click's work has been idled.
        DatePickerDialog d = (DatePickerDialog) a.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getSimpleName());
        // DatePicker months are zero-based, so March is set as 2; the day is fixed to 1 since only
        // year and month are used.
        d.datePicker.updateDate(year, month - 1, 1);
        // Confirming either applies the month to the field or shows a refusal toast.
        tap(a, "确定");
    }

    /** Brand totals of the company's orders over the chosen months, then one brand by month, then one month by category. */
    @Test
    public void salesStatisticsGoFromBrandsToMonthsToCategories() {
        tool("shelf02", "shelf456", "salesQuery");
        BrandStatisticsListActivity brands = opened(BrandStatisticsListActivity.class);
        // The range runs from February to March 2024.
        pickMonth(brands, brands.beginMonthText, 2024, 2);
        pickMonth(brands, brands.endMonthText, 2024, 3);
        tap(brands, "搜索");
        await(() -> shows(brands, "华为"));
        // Each brand row reads as name followed by two figures, so two brands give six texts.
        assertEquals(List.of("华为", "8", "280.00", "美的", "4", "39.60"), texts(brands, "华为", 6));

        tap(brands, "美的");
        BrandMonthActivity months = opened(BrandMonthActivity.class);
        await(() -> shows(months, "202402"));
        // The month screen shows the brand, the range as 202402 至 202403, then one row per month.
        assertEquals(List.of("美的", "202402 至 202403", "202402", "4", "39.60"), texts(months, "美的", 5));

        // Tapping a month opens that brand's breakdown by category for it.
        tap(months, "202402");
        BrandSortMonthActivity sorts = opened(BrandSortMonthActivity.class);
        await(() -> shows(sorts, "家用电器"));
        assertEquals(List.of("美的", "202402", "家用电器", "4", "39.60"), texts(sorts, "美的", 5));
    }

    /** The month picker refuses a month after the current one and a begin month after the end month. */
    @Test
    public void monthRangeRefusesFutureMonthsAndABeginAfterTheEnd() {
        tool("shelf02", "shelf456", "salesQuery");
        BrandStatisticsListActivity brands = opened(BrandStatisticsListActivity.class);
        // Next month is taken from today, so the refusal holds whatever day the test runs;
        // Calendar.MONTH is zero-based, hence the + 1 back to a 1-based month.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        pickMonth(brands, brands.endMonthText, next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1);
        assertEquals("所选月份不能晚于当前月份", ShadowToast.getTextOfLatestToast());
        pickMonth(brands, brands.endMonthText, 2026, 10);
        pickMonth(brands, brands.beginMonthText, 2026, 11);
        // A begin month after the chosen end month is refused, and the end field still reads
        // 202610.
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("202610", brands.endMonthText.getText().toString());
    }

    /** A picture file as the gallery hands it over. */
    static File photo(Activity a) throws Exception {
        // Writes a 60 by 40 PNG into the cache dir, so a file Uri can be handed to
        // onActivityResult as a gallery pick would be.
        File photo = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /**
     * A new record with an uploaded image (served by the stand-in) is saved, then submitted: its preview opens on
     * the signing screen; signed, the record waits for its audit and its preview opens from that list.
     */
    @Test
    @Config(shadows = {CloudSignTest.FaceCamera.class, CloudSignTest.PdfPages.class, CloudSignTest.PdfPages.Page.class})
    public void creditInformationIsSavedWithAnImageThenSigned() throws Exception {
        tool("shelf02", "shelf456", "creditInformation");
        ResourcesListActivity list = opened(ResourcesListActivity.class);
        // The saved record ZX202612010002 is listed before a new one is added.
        await(() -> shows(list, "ZX202612010002"));
        tap(list, "新增资料");
        ResourceEditActivity edit = opened(ResourceEditActivity.class);
        // The type conditions must have loaded before the type picker can offer them.
        await(() -> edit.vm.conditionList.getValue());
        tap(edit, "资料类型：");
        tap(edit, "银行流水");
        tap(edit, "确定");
        // the gallery returns the picture for the add tile (position 0)
        edit.onActivityResult(edit.REQ_CODE_SELECT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(edit))));
        tap(edit, "保存");
        // A successful save switches the screen to MODE_SUBMIT, which offers the submit action
        // used below.
        await(() -> edit.vm.status.getValue() == ResourceEditActivity.MODE_SUBMIT);
        CardsOps.Credit saved = CardsOps.data(backend).Credits.get(2);
        // The new record is the third in Credits, index 2, with CreditType 3 and one image id.
        assertEquals(List.of(3, 1), List.of(saved.CreditType, saved.ImageIds.size()));
        await(() -> shows(list, saved.OrderId));
        // The file URL is built from the backend base URL with /Services swapped for the files
        // path, so the uploaded bytes are fetched back.
        HttpURLConnection image = (HttpURLConnection) new URL(backend.baseUrl().replace("/Services", "/yqz/files/") + CardsOps.data(backend).CreditImages.get(2).File).openConnection();
        assertEquals(200, image.getResponseCode());
        assertTrue(image.getInputStream().readAllBytes().length > 0);

        tap(edit, "提交");
        YqzAuthActivity sign = opened(YqzAuthActivity.class);
        // The signing screen gets the record's PDF under Files/credit named by its OrderId, and
        // type 23 as an intent extra.
        assertEquals(backend.baseUrl().replace("/Services", "/Files/credit/") + saved.OrderId + ".pdf", sign.getIntent().getStringExtra("webUrl"));
        assertEquals(23, sign.getIntent().getIntExtra("type", 0));
        // Signing through the next button sets the record's OrderState to 1, the state it then
        // shows with in the 待审核 list.
        SignDocsTest.sign(sign, R.id.next);
        assertEquals(1, saved.OrderState);
        // The signing result is handed back to the edit screen by hand, which then finishes.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(edit.isFinishing());
        tap(list, "待审核");
        await(() -> list.vm.resources.getValue().stream().anyMatch(r -> r.OrderId.equals(saved.OrderId) && r.OrderState == 1));
        // The write permission is granted before the tap; the record's PDF is then offered with
        // the 选择打开方式 chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(list, saved.OrderId);
        await(() -> shows(list, "选择打开方式"));
        // The PDF opens in PdfActivity2, whose renderer reports one page.
        assertEquals(1, SignDocsTest.open(PdfActivity2.class).pdfRenderer.getPageCount());
    }

    /** A saved record opened from the list is cancelled: it leaves the saved list for the cancelled one. */
    @Test
    public void savedCreditInformationIsCancelled() {
        tool("shelf02", "shelf456", "creditInformation");
        ResourcesListActivity list = opened(ResourcesListActivity.class);
        tap(list, "ZX202612010002");
        ResourceEditActivity edit = opened(ResourceEditActivity.class);
        // Waiting for the images makes sure the record has loaded before its type text is read.
        await(() -> edit.vm.images.getValue());
        assertEquals("营业执照", ((TextView) edit.findViewById(R.id.type)).getText().toString());
        // 注销 cancels the record; the saved list then reloads empty, as this was its only record.
        tap(edit, "注销");
        await(edit::isFinishing);
        await(() -> list.vm.resources.getValue() != null && list.vm.resources.getValue().isEmpty());
        // The cancelled tab lists the record instead.
        tap(list, "已注销");
        await(() -> shows(list, "ZX202612010002"));
    }

    /** A saved record is edited: a new photo joins the stored one (served by the stand-in) and both are saved. */
    @Test
    public void savedCreditInformationIsEditedWithAnotherImage() throws Exception {
        tool("shelf02", "shelf456", "creditInformation");
        ResourcesListActivity list = opened(ResourcesListActivity.class);
        tap(list, "ZX202612010002");
        ResourceEditActivity edit = opened(ResourceEditActivity.class);
        await(() -> edit.vm.images.getValue());
        // The stored image's URL must answer 200 over HTTP.
        assertEquals(200, ((HttpURLConnection) new URL(edit.vm.images.getValue().get(0).remoteImage.ImageUrl).openConnection()).getResponseCode());
        // 编辑 puts the record into editing; the new photo goes to REQ_CODE_SELECT + 1, the tile
        // after the one stored image.
        tap(edit, "编辑");
        edit.onActivityResult(edit.REQ_CODE_SELECT + 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(edit))));
        tap(edit, "保存");
        CardsOps.Credit saved = CardsOps.data(backend).Credits.get(1);
        // Saving keeps the stored id IMG9001 first and appends the new one, so ImageIds grows to
        // 2.
        await(() -> saved.ImageIds.size() == 2);
        assertEquals("IMG9001", saved.ImageIds.get(0));
    }

    /** A cloud-sign customer changes the legal representative, the ID card's front taken anew (拍照); the change document is signed and the form shows him then. */
    @Test
    @Config(shadows = {CloudSignTest.FaceCamera.class, CloudSignTest.PdfPages.class, CloudSignTest.PdfPages.Page.class})
    public void legalRepresentativeChangeIsSigned() throws Exception {
        // The same tools fragment is reused for the second tap at the end.
        MyToolsFragmentCheckStateWhenClick tools = tools("shelf02", "shelf456");
        tool(tools, "modifyLegalRepresentative");
        UserInfoSubmitActivity form = opened(UserInfoSubmitActivity.class);
        await(() -> ((TextView) form.findViewById(R.id.name_input)).getText().toString().equals("李建国"));
        // This change needs no SMS code, so its code field is hidden.
        assertFalse(form.findViewById(R.id.code).isShown());
        type(form, R.id.name_input, "王建军");
        type(form, R.id.phone_input, "13900000031");
        type(form, R.id.idcard_number_input, "33010619800101123X");
        // A camera app is installed first, so the 拍照 choice offered by the front ID image has a
        // picture to return.
        Screens.installCamera();
        form.findViewById(R.id.front_idcard_img).performClick();
        tap(form, "拍照");
        Screens.takePicture(form);
        // The await ends once text1 is no longer shown, after the picture is back.
        await(() -> !form.findViewById(R.id.text1).isShown());
        tap(form, "提交");
        YqzAuthActivity sign = opened(YqzAuthActivity.class);
        // The signing screen carries the change as webData and the backend's order id for it.
        assertTrue(sign.getIntent().getStringExtra("webData").contains("王建军"));
        assertEquals(CardsOps.data(backend).Changes.get(0).OrderId, sign.getIntent().getStringExtra("orderId"));
        // The front image was uploaded into the other folder of RegistrationOps.IMAGE_DIR under
        // the backend's files path.
        assertTrue(CardsOps.data(backend).Changes.get(0).Person.frontImg.startsWith(backend.baseUrl().replace("/Services", "/yqz/files/" + RegistrationOps.IMAGE_DIR + "other/")));
        SignDocsTest.sign(sign, R.id.next);
        // Signing ends the signing screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());

        // Opening the form again shows the new representative from the backend.
        tool(tools, "modifyLegalRepresentative");
        UserInfoSubmitActivity again = opened(UserInfoSubmitActivity.class);
        await(() -> ((TextView) again.findViewById(R.id.name_input)).getText().toString().equals("王建军"));
    }

    /** An electronic customer changes the online contact with the SMS code; a wrong code is refused. */
    @Test
    public void onlineContactIsChangedWithTheSmsCode() {
        tool("buyer01", "buyer123", "onlineContact");
        UserInfoSubmitActivity form = opened(UserInfoSubmitActivity.class);
        await(() -> ((TextView) form.findViewById(R.id.name_input)).getText().toString().equals("张伟"));
        tap(form, "获取验证码");
        // The button text ending in 秒 marks the countdown, so the backend has sent the code by
        // then.
        await(() -> ((TextView) form.findViewById(R.id.get_code)).getText().toString().endsWith("秒"));
        String code = backend.lastSmsCode("buyer01");
        type(form, R.id.name_input, "刘洋");
        // A wrong code is any six digits other than the sent one: 000000, or 111111 when the sent
        // code is 000000.
        type(form, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        tap(form, "提交");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.code_et, code);
        tap(form, "提交");
        await(form::isFinishing);
        // The new name is stored as the online contact of client C1001.
        assertEquals("刘洋", CardsOps.data(backend).Contacts.get("C1001").Online.name);
    }

    /** The client-type gate: an electronic customer may not open credit information nor change the legal representative; other types get the server's message. */
    @Test
    public void clientTypeGateRefusesWhatTheTypeMayNotUse() {
        MyToolsFragmentCheckStateWhenClick tools = tools("buyer01", "buyer123");
        // This account may not open credit information without cloud signing, so the tap gives a
        // toast.
        tool(tools, "creditInformation");
        assertEquals("未激活云签章，请先激活", ShadowToast.getTextOfLatestToast());
        // The legal representative change is refused with a dialog text instead of a toast.
        tool(tools, "modifyLegalRepresentative");
        assertTrue(Screens.texts(tools.getActivity()).contains("您当前为电子客户，必须先激活云签章，才能变更法人信息"));
        // UserType 3 on the backend account makes the next check refuse the online contact tool
        // with the server's message.
        backend.state.account("buyer01").UserType = 3;
        tool(tools, "onlineContact");
        assertEquals("当前账户类型暂不支持此功能", ShadowToast.getTextOfLatestToast());
        // None of these taps started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}

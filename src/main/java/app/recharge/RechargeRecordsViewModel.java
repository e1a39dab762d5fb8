/*
 * Loads the recharge records of one order and derives a filtered list from the records, a loading
 * flag and a chosen DateRange, starting with loading true and the range ALL. While loading is true
 * the filter keeps successful records paid after the range's cutoff; when it is false it keeps
 * only failed records. Missing or empty records, or a null flag or range, yield a null filtered
 * list.
 */
package app.recharge;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.rechargeRecord.entity.RechargeRecordListEntity;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.rechargeRecord.response.RechargeRecordListResponse;
import com.elvelin.framework.ui22.charge.DateRange;
import com.elvelin.framework.ui22.charge.GetChargeRecordsByOrderIdReq;
import com.elvelin.framework.util.LD;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RechargeRecordsViewModel extends BaseViewModel {

    public MediatorLiveData<List<RechargeRecordListEntity>> records = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public MediatorLiveData<DateRange> dateRange = new MediatorLiveData<>();
    public MediatorLiveData<List<RechargeRecordListEntity>> filteredRecords = new MediatorLiveData<>();

    public RechargeRecordsViewModel(Application application, RechargetOrderListEntity order) {
        super(application);

        loading.setValue(true);
        dateRange.setValue(DateRange.ALL);

        RequestSender.request(new GetChargeRecordsByOrderIdReq(order.ORDERID)).observeSource(records, new Observer<RechargeRecordListResponse>() {
            @Override
            public void onChanged(RechargeRecordListResponse response) {
                // Only a successful reply updates records; a failed reply keeps the previous
                // value.
                if (response != null && response.isSuccess()) {
                    records.setValue(response.Data);
                }
            }
        });

        LD.of(filteredRecords).observe3(records, loading, dateRange, new LD.OnChanged3<List<RechargeRecordListEntity>, Boolean, DateRange>() {
            @Override
            public void onChanged(List<RechargeRecordListEntity> records, Boolean loading, DateRange dateRange) {
                // Any missing input yields null here rather than an empty list.
                if (records == null || records.size() == 0 || loading == null || dateRange == null) {
                    filteredRecords.setValue(null);
                    return;
                }

                if (loading) {
                    Date rangeDate = null;
                    // The cutoff is the current time moved by the range's monthOffset months
                    // through Calendar.add. ALL keeps a null cutoff, which turns off the date
                    // check.
                    if (dateRange != DateRange.ALL) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MONTH, dateRange.monthOffset);
                        rangeDate = calendar.getTime();
                    }

                    List<RechargeRecordListEntity> finalRecords = new ArrayList<>();
                    for (RechargeRecordListEntity record : records) {
                        try {
                            // A record is kept when isSuccess holds and its PAYTIME, parsed with
                            // dateFormat, falls strictly after the cutoff; short-circuiting skips
                            // parsing when there is no cutoff. A PAYTIME that fails to parse drops
                            // only that record, after its stack trace is printed.
                            if (record.isSuccess() && (rangeDate == null || dateFormat.parse(record.PAYTIME).compareTo(rangeDate) > 0)) {
                                finalRecords.add(record);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    filteredRecords.setValue(finalRecords);
                } else {
                    // The failed records
                    List<RechargeRecordListEntity> finalRecords = new ArrayList<>();
                    for (RechargeRecordListEntity record : records) {
                        if (!record.isSuccess()) {
                            finalRecords.add(record);
                        }
                    }

                    filteredRecords.setValue(finalRecords);
                }
            }
        });
    }

    /**
     * Declared after the constructor but still set before the constructor body runs, as every
     * field initialiser is. It reads PAYTIME as year-month-day followed by a 24-hour time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}

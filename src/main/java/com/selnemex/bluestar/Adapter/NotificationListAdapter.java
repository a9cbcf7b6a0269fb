/*
 * Lists notifications with their message and date, and on a tap marks the notification as read on
 * the server and navigates to the screen its Screen_No names. Paging is driven from binding: when
 * the last row is bound and fewer rows than totalRecord are loaded, the adapter increments the
 * page number kept on BSApplication and asks the OnLoadMore callback for that page. requestedAt
 * blocks another request until the list has grown past the count recorded at the previous one.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ResultListHolder> {

    private Activity activity;
    private List<RowModel> arrNotificationList;
    private EnumBS.NavigationType navigationType;
    private String screenNo = "";
    private Utils utils;
    private String totalRecord;
    private InterfaceBS.OnLoadMore onLoadMore;
    // Row count at the last page request; the next request waits until that page has come.
    private int requestedAt;
    private BSApplication bsApplication;

    public NotificationListAdapter(Activity activity, List<RowModel> arrNotificationList, EnumBS.NavigationType navigationType, Utils utils, String totalRecord, InterfaceBS.OnLoadMore onLoadMore) {
        this.activity = activity;
        this.arrNotificationList = arrNotificationList;
        this.navigationType = navigationType;
        this.utils = utils;
        this.totalRecord = totalRecord;
        this.onLoadMore = onLoadMore;
        bsApplication = (BSApplication) activity.getApplication();
    }

    @NonNull
    @Override
    public ResultListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_notification, null);
        return new ResultListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultListHolder holder, int position) {

        RowModel arrItem = arrNotificationList.get(position);

        // A missing message or date shows a dash instead of empty text.
        holder.txtNotificationMsg.setText(!utils.isEmpty(arrItem.getMessage()) ? arrItem.getMessage() : "-");

        holder.txtNotificationDate.setText(!utils.isEmpty(arrItem.getDatetime()) ? arrItem.getDatetime() : "-");

        holder.loutListRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                screenNo = arrItem.getScreen_No();
                // The id goes on the application object, and the update request below reads it
                // back from there together with the logged-in userID.
                bsApplication.notificationID = arrItem.getNotification_Id();

                // The read update is sent only when online, while the navigation below runs either
                // way.
                if (utils.checkInternetConnection(activity)) {

                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("Party_Id", bsApplication.userID);
                    params.put("Notification_Id", bsApplication.notificationID);

                    BSAsyncCall updateNotification = new BSAsyncCall(activity, utils.updateNotification, params, false, new InterfaceBS.OnPostExecute() {
                        @Override
                        public void onPostExecute(ResponseModel responseModel) {

                        }
                    });
                    // Running on the thread pool executor lets this request proceed in parallel
                    // instead of queuing behind other AsyncTasks on the default serial executor.
                    updateNotification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // An empty screen number leaves the user on this list; codes 1 to 5 open their
                // matching screens with a back button, and any other code opens the dashboard with
                // the slider button.
                if (!utils.isEmpty(screenNo)) {

                    switch (screenNo) {

                        case "1":

                            utils.moveTo(activity, EnumBS.NavigationType.SEARCH_RESULT, EnumBS.NavigationBtnType.NAV_BACK);
                            break;

                        case "2":

                            utils.moveTo(activity, EnumBS.NavigationType.TRACK_STONE, EnumBS.NavigationBtnType.NAV_BACK);
                            break;

                        case "3":

                            utils.moveTo(activity, EnumBS.NavigationType.PRICE_REVISED, EnumBS.NavigationBtnType.NAV_BACK);
                            break;

                        case "4":
                            utils.moveTo(activity, EnumBS.NavigationType.NEW_ARRIVAL, EnumBS.NavigationBtnType.NAV_BACK);
                            break;

                        case "5":
                            utils.moveTo(activity, EnumBS.NavigationType.EXCLUSIVE_SEARCH, EnumBS.NavigationBtnType.NAV_BACK);
                            break;

                        default:
                            utils.moveTo(activity, EnumBS.NavigationType.DASHBOARD, EnumBS.NavigationBtnType.NAV_SLIDER);
                            break;
                    }
                }
            }
        });

        // For example, with totalRecord "45" and 20 rows loaded, binding position 19 passes every
        // test while requestedAt is still 0, so a page is requested and requestedAt becomes 20;
        // binding position 19 again before new rows arrive is blocked, once rows reach 40 position
        // 39 requests again, and at 45 rows the count equals the total and paging stops. A
        // non-numeric totalRecord throws NumberFormatException here on the last row.
        if (position == getItemCount() - 1 && getItemCount() != requestedAt && Integer.parseInt(totalRecord) != getItemCount() && !(Integer.valueOf(totalRecord) == getItemCount())) {
            // When offline nothing is recorded, so the next bind of the last row tries again.
            if (utils.checkInternetConnection(activity)) {

                requestedAt = getItemCount();
                bsApplication.pageNo++;
                onLoadMore.onLoadMore(bsApplication.pageNo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrNotificationList.size();
    }

    public class ResultListHolder extends RecyclerView.ViewHolder {

        private CustomFontTextView txtNotificationMsg, txtNotificationDate;
        private ImageView ivDetails;
        private LinearLayout loutListRaw;

        public ResultListHolder(@NonNull View itemView) {
            super(itemView);

            txtNotificationMsg = itemView.findViewById(R.id.txtNotificationMsg);
            txtNotificationDate = itemView.findViewById(R.id.txtNotificationDate);
            ivDetails = itemView.findViewById(R.id.ivDetails);
            loutListRaw = itemView.findViewById(R.id.loutListRaw);

        }
    }
}

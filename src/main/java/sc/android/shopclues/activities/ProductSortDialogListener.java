/*
 * Sort dialog handler. Picking a new option resets the list and paging state and sends request 5
 * with the sort choice, the category and any applied filters. It then logs an analytics event,
 * closes the dialog and updates the sort button. Picking the current option only closes the dialog
 * and shows a toast.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import sc.android.shopclues.R;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class ProductSortDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final ProductActivity activity;
    /**
     * Labels shown in the dialog, in the same order as activity.sortTypes, so index i picks both
     * the label sent as "ID" and the sort type.
     */
    final CharSequence sortOptions[];

        ProductSortDialogListener(ProductActivity productactivity, CharSequence acharsequence[])
        {
            activity = productactivity;
            sortOptions = acharsequence;
        }

        public void onClick(DialogInterface dialoginterface, int i)
        {
            if(activity.sortIndex != i)
            {
                activity.sortPending = true;
                activity.tag = "";
                activity.sortIndex = i;
                activity.progressDialog.show();
                // The list is cleared and endReached reset before the request, so the reply fills
                // an empty list and scroll paging can start again.
                activity.products.clear();
                activity.adapter.notifyDataSetChanged();
                activity.endReached = false;
                activity.footerEndText.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", activity.tag);
                bundle.putString("ID", sortOptions[i].toString());
                if(activity.category != null)
                {
                    bundle.putSerializable(activity.getString(R.string.categorymodel), activity.category);
                }
                // Filters go into the request only while filterApplied is true; a loaded but
                // unapplied list is left out.
                if(activity.filterApplied)
                {
                    bundle.putSerializable(activity.getString(R.string.filter), activity.filters);
                }
                bundle.putSerializable(activity.getString(R.string.tag_sort), (Serializable)activity.sortTypes.get(i));
                activity.sendRequest(5, bundle);
                 try{

                    // The event label joins the app name and the chosen label with "_". The call
                    // has its own try, so an analytics failure still lets the dialog close and the
                    // button update.
                    activity.themeHelper.sendAppEvent(activity.getString(R.string.platform_engagement),
                            activity.getString(R.string.action_product_sort),
                            AppState.dataStore.getAppName()+"_"+sortOptions[i].toString(),
                            1L,
                            "sorting_options_on_product_listings");

                } catch (Exception e) {

                    new CrashReportTask(activity.getApplicationContext(), e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

                }
                activity.sortDialog.dismiss();
                activity.updateSortButtonColor();
            } else
            {
                activity.sortDialog.dismiss();
                activity.showToast(activity.getResources().getString(R.string.already_sort_message));
            }
        }
}

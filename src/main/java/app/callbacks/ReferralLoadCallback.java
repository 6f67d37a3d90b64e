/*
 * Handles the reply to the first request for the referral list in ReferralActivity. It stops the
 * loading animation, shows the invited count, stores the last page number from the reply's meta,
 * fills the adapter and adds a trailing placeholder row while more pages remain.
 * ReferralMoreCallback later removes that placeholder and relies on the lastPage stored here. An
 * unsuccessful reply, a null body or a network failure calls showError, while a good reply with no
 * items only updates the count.
 */
package app.callbacks;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.ReferralActivity;
import com.dorteren.smartinsta.Model.Meta;
import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import adapters.ReferralAdapter;
import models.ReferralItem;
import models.ReferralResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Objects;

public final class ReferralLoadCallback implements Callback<ReferralResponse> {

    public final ReferralActivity activity;

    public ReferralLoadCallback(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReferralResponse> call, Response<ReferralResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ((LoadingView) activity.findCachedView(R.id.loadingView)).stop();
        if (response.isSuccessful()) {
            ReferralResponse referralResponse3 = response.body();
            if (referralResponse3 != null) {
                ArrayList<ReferralItem> rArr = referralResponse3.getItems();
                Intrinsics.checkNotNull(rArr);
                int size = rArr.size();
                // The count is the total on all pages, as meta gives it, else this page's size.
                Meta counts = referralResponse3.getMeta();
                Integer total = counts != null ? counts.getTotal() : null;
                ((TextView) activity.findCachedView(R.id.tv_invited_counts)).setText(activity.getString(R.string.invited_persons) + ": " + (total != null ? total : size));
                if (size > 0) {
                    ReferralActivity referralActivity = activity;
                    ReferralResponse callBody = response.body();
                    Intrinsics.checkNotNull(callBody);
                    Meta meta = callBody.getMeta();
                    Integer lastPage = null;
                    if (meta != null) {
                        lastPage = meta.getLastPage();
                    }
                    // A non-empty reply must carry meta with a last page: without one,
                    // checkNotNull throws here rather than leaving lastPage unset.
                    Intrinsics.checkNotNull(lastPage);
                    referralActivity.lastPage = lastPage;
                    Objects.requireNonNull(activity);
                    ReferralResponse arrList = response.body();
                    Intrinsics.checkNotNull(arrList);
                    ArrayList<ReferralItem> mItems = arrList.getItems();
                    Intrinsics.checkNotNull(mItems);
                    ReferralAdapter mAdapter = activity.adapter;
                    Intrinsics.checkNotNull(mAdapter);
                    mAdapter.addItems(mItems);
                    // lastPage now holds the last page from meta. While page differs from it, a
                    // placeholder row marks that more can load.
                    if (activity.page != activity.lastPage) {
                        mAdapter = activity.adapter;
                        Intrinsics.checkNotNull(mAdapter);
                        mAdapter.isLoading = true;
                        mAdapter.addItem(new ReferralItem());
                        return;
                    }
                    activity.isLastPage = true;
                    return;
                }
                // A good reply with no items leaves the list empty, with only the count shown and
                // no error.
                return;
            }
        }
        activity.showError();
    }

    @Override
    public void onFailure(Call<ReferralResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        t.printStackTrace();
        // A network failure shows the same error as an unsuccessful reply.
        activity.showError();
    }
}

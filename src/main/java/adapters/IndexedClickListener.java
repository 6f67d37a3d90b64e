/*
 * Routes a list-row click to the owning adapter's listener, together with the row position the
 * listener was built for. Four constructors, one per adapter type, each set a kind code. onClick
 * casts target back to that adapter and calls its listener's onItemClick with the stored position.
 */
package adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.adapter.InstagramAdapter;
import app.adapter.PriceAdapter;
import app.adapter.ServiceAdapter;

public final class IndexedClickListener implements View.OnClickListener {
    /**
     * 0 is StoreAdapter, 1 is PriceAdapter and 2 is InstagramAdapter. Any other value is handled
     * as ServiceAdapter.
     */
    public final int kind;

    public final Object target;

    /**
     * Fixed at construction, so a click reports this value even if the rows have moved since.
     */
    public final int position;

    public IndexedClickListener(final StoreAdapter owner, final int position) {
        this.kind = 0;
        this.target = owner;
        this.position = position;
    }

    public IndexedClickListener(final PriceAdapter owner, final int position) {
        this.kind = 1;
        this.target = owner;
        this.position = position;
    }

    public IndexedClickListener(final InstagramAdapter owner, final int position) {
        this.kind = 2;
        this.target = owner;
        this.position = position;
    }

    public IndexedClickListener(final ServiceAdapter owner, final int position) {
        this.kind = 3;
        this.target = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0 -> {
                final StoreAdapter owner = (StoreAdapter) this.target;
                final int position = this.position;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The adapter's listener field is read at click time, so a listener replaced after
                // binding still receives the click. A null listener throws NullPointerException
                // here.
                owner.listener.onItemClick(position);
            }
            case 1 -> {
                final PriceAdapter owner2 = (PriceAdapter) this.target;
                final int position2 = this.position;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                owner2.listener.onItemClick(position2);
            }
            case 2 -> {
                final InstagramAdapter owner3 = (InstagramAdapter) this.target;
                final int position3 = this.position;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                owner3.listener.onItemClick(position3);
            }
            default -> {
                final ServiceAdapter owner4 = (ServiceAdapter) this.target;
                final int position4 = this.position;
                Intrinsics.checkNotNullParameter(owner4, "this$0");
                owner4.listener.onItemClick(position4);
            }
        }
    }
}

package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AvoidDoubleClick;

import java.util.List;

class SpotliveModule$8 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$8(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        if (AvoidDoubleClick.clickAble()) {
            List dazibaoList_ = MousekeTools.getItemsFromType(this.owner.transaction.getTransactionId(), "18", 0);
            // Does nothing when no type "18" item exists. Otherwise it opens the first one as type
            // 100018 and sets dazibaoModule.
            if (dazibaoList_.size() > 0) {
                Item item = (Item) dazibaoList_.get(0);
                Long thisChildId = ((Item) dazibaoList_.get(0)).getItemId();
                this.owner.displayNextLevel(thisChildId, item.getParentId(), "100018", "", null);
                this.owner.dazibaoModule = true;
            }
        }
    }
}

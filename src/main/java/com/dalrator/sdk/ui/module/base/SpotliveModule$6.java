package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AvoidDoubleClick;

class SpotliveModule$6 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$6(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        if (AvoidDoubleClick.clickAble()) {
            Long thisId = this.owner.transaction.getTransactionId();
            // Assumes at least one type "22" item exists, because an empty list makes get(0)
            // throw.
            Item tappedItem = (Item) MousekeTools.getItemsFromType(thisId, "22", 0).get(0);
            // On the home page, the item's own id replaces the transaction id.
            if (thisId == DalratorConfSetting.HomePageId) {
                thisId = tappedItem.getItemId();
            }
            // Two fixed titles route to UI types 100095 and 100094. Any other title opens the
            // generic type-22 next level.
            if (tappedItem.getTitle().equals("搜索云商品")) {
                MousekeTools.displayNextUi(thisId, this.owner.transaction.getParentId(), 100095, "", null, SpotLiveEngine.userInfo, this.owner.context);
            } else if (tappedItem.getTitle().equals("搜索云商家")) {
                MousekeTools.displayNextUi(thisId, this.owner.transaction.getParentId(), 100094, "", null, SpotLiveEngine.userInfo, this.owner.context);
            } else {
                this.owner.displayNextLevel(thisId, this.owner.transaction.getParentId(), "22", "", null);
            }
        }
    }
}

/*
 * Runs after the add-to-basket button's bounce and decides which count, if any, to hand to the
 * favourite adapter's addToBasketListener. A product that is not buyable gets the config's
 * not-buyable message, and nothing happens when no listener is set. Selectable products send the
 * spinner count saved in selectedCounts for the row's position. All others send the count typed
 * into the row's counter input.
 */
package com.misano.digidentall.adapter;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.MessageUtil;

final class ProductAddToBasketRunnable implements Runnable {
    final ProductCountClickListener listener;

    ProductAddToBasketRunnable(ProductCountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.adapter.products.get(listener.position).getBuyable()) {
            if (listener.adapter.addToBasketListener != null) {
                if (listener.adapter.products.get(listener.position).getSelectable()) {
                    listener.adapter.addToBasketListener.clickAdapter(listener.adapter.products.get(listener.position), listener.adapter.selectedCounts.get(listener.position));
                } else if (!listener.adapter.products.get(listener.position).getBuyable()) {
                    MessageUtil.showMessage(listener.adapter.context, PreferenceHandler.getConfig().getNotBuyableMessage());
                } else {
                    // Parses the typed text as an integer and compares it with the product's
                    // recorded max. For a max of 5, typing 5 sends 5, while typing 6 shows a
                    // message with the limit of 5 instead.
                    int count = Integer.valueOf(listener.holder.counterInput.getText().toString());
                    if (count <= listener.adapter.maxOrderCounts.get(listener.adapter.products.get(listener.position).getId())) {
                        listener.adapter.addToBasketListener.clickAdapter(listener.adapter.products.get(listener.position), count);
                    } else {
                        MessageUtil.showMessage(listener.adapter.context, "شما از این محصول حد اکثر " + String.valueOf(listener.adapter.maxOrderCounts.get(listener.adapter.products.get(listener.position).getId())) + " می توانید بخرید");
                    }
                }
            }
        } else {
            MessageUtil.showMessage(listener.adapter.context, PreferenceHandler.getConfig().getNotBuyableMessage());
        }
    }
}

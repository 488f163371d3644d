/*
 * Binds a list of Addresslist entries into RecyclerView rows, one AddressViewHolder per row
 * inflated from row_my_address. Each bind copies the address, city, state, phone and emergency
 * phone of that entry into the row. The recipient name comes from the stored profile rather than
 * from the address, so every row shows the same name. A tap on a row's edit button goes through
 * AddressClickListener, which plays a bounce and then, via AddressClickRunnable, hands the address
 * at that position to addressClickListener if one is set.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.Addresslist;
import com.misano.digidentall.model.response.ProfileModel;

import java.util.ArrayList;
import java.util.List;

public final class AddressAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Callback for the edit button; when it is null, taps still bounce but nothing is reported.
     */
    public ItemClickListener<Addresslist> addressClickListener;
    int selectedPosition = -1;
    /**
     * The constructor replaces this empty default with its argument, which may be null;
     * getItemCount treats null as no rows.
     */
    List<Addresslist> addresses = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_address, parent, false);

        return new AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates AddressViewHolder instances.
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        // Each field is written only when its value is non-empty.
        // An empty one is cleared, so a reused row keeps nothing of the address it showed before.
        if (!TextUtils.isEmpty(addresses.get(position).getAddress())) {
            viewHolder.addressText.setText(addresses.get(position).getAddress());
        } else {
            viewHolder.addressText.setText("");
        }
        if (!TextUtils.isEmpty(addresses.get(position).getCityName())) {
            viewHolder.cityText.setText(addresses.get(position).getCityName());
        } else {
            viewHolder.cityText.setText("");
        }
        if (!TextUtils.isEmpty(addresses.get(position).getStateName())) {
            viewHolder.stateText.setText(addresses.get(position).getStateName());
        } else {
            viewHolder.stateText.setText("");
        }
        if (!TextUtils.isEmpty(addresses.get(position).getEmergencyPhonenumber())) {
            viewHolder.emergencyPhoneText.setText(addresses.get(position).getEmergencyPhonenumber());
        } else {
            viewHolder.emergencyPhoneText.setText("");
        }
        if (!TextUtils.isEmpty(addresses.get(position).getPhoneNumber())) {
            viewHolder.phoneText.setText(addresses.get(position).getPhoneNumber());
        } else {
            viewHolder.phoneText.setText("");
        }
        // Builds the name from the saved profile: first and last name joined by one space when
        // both are set, else whichever one is set. For example, first "A" with last "B" gives "A
        // B", and an empty first name with last "B" gives "B".
        String name = "";
        ProfileModel profile = PreferenceHandler.getProfile();
        if (!TextUtils.isEmpty(profile.getFirstname())) {
            name += profile.getFirstname();
            if (!TextUtils.isEmpty(profile.getLastname())) {
                name += " ";
                name += profile.getLastname();
            }
            viewHolder.nameText.setText("گیرنده: " + name);

        } else if (!TextUtils.isEmpty(profile.getLastname())) {
            name = profile.getLastname();
            viewHolder.nameText.setText("گیرنده: " + name);

        }

        // With neither part set, name stays empty and a fixed placeholder follows the label, so a
        // reused row never keeps the previous row's name.
        if (TextUtils.isEmpty(name)) {
            viewHolder.nameText.setText("گیرنده: \u0640\u0640");
        }

        // A new listener is attached on each bind so that it carries this bind's position, which
        // is used only when the bounce ends to look up the address.
        viewHolder.editButton.setOnClickListener(new AddressClickListener(this, position));


    }

    /**
     * Keeps the list reference as given, without copying it, so later changes to that list appear
     * on the next bind.
     */
    public AddressAdapter(Context context, List<Addresslist> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getItemCount() {
        return (addresses == null) ? 0 : addresses.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the layout again
     * for each item.
     */
    final class AddressViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView addressText;
        private TextView cityText;
        private TextView stateText;
        private TextView phoneText;
        private TextView emergencyPhoneText;
        private TextView nameText;
        private ImageView editButton;

        public AddressViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.parent);
            editButton = (ImageView) itemView.findViewById(R.id.edit);
            stateText = (TextView) itemView.findViewById(R.id.state);
            cityText = (TextView) itemView.findViewById(R.id.city);
            phoneText = (TextView) itemView.findViewById(R.id.phone);
            emergencyPhoneText = (TextView) itemView.findViewById(R.id.emergencyPhone);
            addressText = (TextView) itemView.findViewById(R.id.address);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }
}

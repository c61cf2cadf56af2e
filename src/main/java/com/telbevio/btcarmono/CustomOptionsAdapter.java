/*
 * Builds the rows of an options list from a list of Model entries, choosing one of three row
 * layouts by the entry's name: "---" gives a separator, "***" a collapsible header, and anything
 * else an option row with icon, texts and checkbox. getView inflates a layout only for a new view,
 * caches its child views in a ViewHolder stored as the view's tag, then binds the current Model.
 * Checkbox clicks write the choice into the Model and through MainActivity.setOption, while header
 * resize clicks store a collapsed flag in the "SCO" preferences. Both kinds of click then send a
 * local "Msg" broadcast with type "refresh" and ask MainActivity to redraw the options window.
 */
package com.telbevio.btcarmono;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Locale;

public class CustomOptionsAdapter extends BaseAdapter {
    /**
     * Read on every bind and click, so entries must stay at the indexes the list view reports; the
     * checkbox listener uses that index both to reach the Model and to call
     * MainActivity.setOption.
     */
    public ArrayList<Model> modelList;
    Context context;
    /**
     * When false, every option row hides its checkbox, whatever the entry's own visibility flag
     * says.
     */
    Boolean isCheck;
    static String TAG="SCO";
    public CustomOptionsAdapter(Context context, ArrayList<Model> prgmList, Boolean isCheck,Context c) {
        this.modelList = prgmList;
        this.context = context;
        this.isCheck=isCheck;
    }
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_TABBED = 2;
    /**
     * Three view types, numbered 0 to 2; getViewTypeCount returns this count so the list view only
     * hands back a recycled view that was inflated for the same type.
     */
    private static final int TYPE_MAX_COUNT = TYPE_TABBED + 1;


    @Override
    public int getItemViewType(int position) {
        // Name markers decide the layout, so every entry needs a non-null name or this comparison
        // throws.
        int type = TYPE_ITEM;
        Model model = modelList.get(position);
        if (model.getName().equals("---")) type=TYPE_SEPARATOR;
        else
        if (model.getName().equals("***")) type=TYPE_TABBED;
        else
        {
            type = TYPE_ITEM;
        }
        return type;
    }

    /**
     * Only the fields for the row's own layout are filled: option rows set icon, title,
     * description, checkbox and iconpp; separators set only the description; headers set title,
     * description, resize and iconpp.
     */
    private class ViewHolder {
        TextView txtTitle,txtDescr;
        ImageView icon,resize;
        ImageView iconpp;
        CheckBox checkBox;
        boolean isCheckVisible,isCheckEnabled;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }
    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int type = getItemViewType(position);
        final ViewHolder holder;
        // A layout is inflated only when no view is offered for reuse; otherwise the holder saved
        // in the tag is reused, and the view types keep each holder matched to its layout.
        if (convertView == null) {
            holder = new ViewHolder();
            if (type==TYPE_ITEM) {
                convertView = layoutInflater.inflate(R.layout.option_item,null);
                holder.icon = convertView.findViewById(R.id.icon);
                holder.txtTitle = convertView.findViewById(R.id.Itemname);
                holder.txtDescr = convertView.findViewById(R.id.Itemdescr);
                holder.checkBox = convertView.findViewById(R.id.checkNotify);
                holder.iconpp=convertView.findViewById(R.id.iconpp);
            }
            else if (type==TYPE_SEPARATOR) {
                convertView = layoutInflater.inflate(R.layout.list_separator,null);
                holder.txtDescr = convertView.findViewById(R.id.Itemseparator);
            }
            else if (type==TYPE_TABBED) {
                convertView = layoutInflater.inflate(R.layout.option_header,null);
                holder.txtTitle = convertView.findViewById(R.id.Itemname);
                holder.txtDescr = convertView.findViewById(R.id.Itemdescr);
                holder.resize = convertView.findViewById(R.id.iconresize);
                holder.iconpp=convertView.findViewById(R.id.iconpp);
            }
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        Model model = modelList.get(position);
        if (type==TYPE_ITEM)
        {
            holder.icon.setImageResource(model.getIconResource());
            holder.txtTitle.setText(model.getName());
            holder.txtDescr.setTextSize(TypedValue.COMPLEX_UNIT_SP,MainActivity.optionsDescrSize);
            holder.txtDescr.setText(model.getPkgName());
            // The iconpp marker appears on the seven listed options only while
            // MainActivity.checkForFuncsAvailability returns zero or less; in every other case it
            // is set to GONE so a recycled row does not keep an earlier marker.
            if ((MainActivity.checkForFuncsAvailability(context)<=0)&&
                    (
                        (model.getID()==R.string.opt_expert)||
                        (model.getID()==R.string.opt_enablebtdevices)||
                        (model.getID()==R.string.opt_btdevices)||
                        (model.getID()==R.string.opt_enableAUTOON)||
                        (model.getID()==R.string.opt_enableAUTOOFF)||
                        (model.getID()==R.string.opt_parametersAUTOON)||
                        (model.getID()==R.string.opt_parametersAUTOOFF)
                    )
                ) holder.iconpp.setVisibility(View.VISIBLE); else holder.iconpp.setVisibility(View.GONE);
            // Appends each enabled connectable device name followed by ", " and then cuts the last
            // two characters. Example: enabled devices "Car" and "Kit" give "Car, Kit, ", shown as
            // the name plus a new line "[Car, Kit]"; with none enabled the title is just the name.
            if (model.getID()==R.string.opt_btdevices) {
                String lDevicesName = "";
                for (int i = 0; i < MyService.bluetoothConnectableDevices.size(); i++) {
                    MyService.BCONNECT bc = MyService.bluetoothConnectableDevices.get(i);
                    if (bc.enabled) lDevicesName = lDevicesName+bc.name + ", ";
                }
                holder.txtTitle.setText(model.getName() + (lDevicesName.equals("") ? "" : "\n[" + lDevicesName.substring(0, lDevicesName.length() - 2) + "]"));
            }
            // Three groups of option IDs get their own title colour; the final branch resets all
            // other rows to black, because a recycled view keeps whatever colour it was last
            // given.
            if (
                    (model.getID() == R.string.opt_restoreaftercall) ||
                            (model.getID() == R.string.help_item_WIDGET) ||
                            (model.getID() == R.string.opt_expert)
            ) {
                holder.txtTitle.setTextColor(0xff4040c0);
            } else if (
                    (model.getID() == R.string.opt_alternativecallmode) ||
                            (model.getID() == R.string.opt_avvertenze)
            ) {
                holder.txtTitle.setTextColor(0xffc02020);
            }
            else if (
                    (model.getID() == R.string.opt_enablebtdevices) ||
                            (model.getID() == R.string.opt_btdevices) ||
                            (model.getID() == R.string.opt_enableAUTOON) ||
                            (model.getID() == R.string.opt_enableAUTOOFF)
            ) {
                holder.txtTitle.setTextColor(0xff106010);
            }
            else {
                holder.txtTitle.setTextColor(0xff000000);
            }
            // getNotifyStatus, getCheckVisibility and getCheckEnabled return Boolean objects that
            // are unboxed here, so each entry bound as an option row needs all three set.
            holder.checkBox.setChecked(model.getNotifyStatus());
            holder.isCheckVisible = model.getCheckVisibility();
            holder.isCheckEnabled = model.getCheckEnabled();
            if (!isCheck) holder.checkBox.setVisibility(View.INVISIBLE);
            else if (holder.isCheckVisible) holder.checkBox.setVisibility(View.VISIBLE);
            else holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setEnabled(holder.isCheckEnabled);
            // A new listener replaces the old one on every bind and captures this row's position
            // and holder; it reads the checkbox state after the click has already toggled it.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Model model1 = modelList.get(position);
                if (holder.checkBox.isChecked()) {
                    model1.setNotifyStatus(true);
                    MainActivity.setOption(context, position, true);
                } else {
                    model1.setNotifyStatus(false);
                    MainActivity.setOption(context, position, false);
                }
                // The refresh broadcast and the window refresh run only after the option is saved,
                // so whatever they redraw sees the new value.
                Intent intent = new Intent("Msg");
                intent.putExtra("type", "refresh");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                MainActivity.refreshOptionsWindow(context);
                }
            });

        } else if (type==TYPE_SEPARATOR) {
            // Separators show the entry's package-name text in upper case with Locale.ROOT, so the
            // result does not depend on the device language.
            holder.txtDescr.setText(model.getPkgName().toUpperCase(Locale.ROOT));
        } else if (type==TYPE_TABBED) {
            if ((MainActivity.checkForFuncsAvailability(context)<=0)&&(model.getID()==R.string.opt_infotasker_message)) holder.iconpp.setVisibility(View.VISIBLE); else holder.iconpp.setVisibility(View.GONE);
            SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Header positions map to preference keys: 0 to "minimize0", 1 to "minimize1", 5 to
            // "minimize", and every other position shares "minimize2". When the key is absent,
            // only position 0 starts collapsed.
            boolean bCollapsed=sharedPreferences.getBoolean(position==0?"minimize0":(position==1?"minimize1":(position==5?"minimize":"minimize2")),(position==0)&&true)==true;
            // Collapsed headers show the maximize icon and hide the description; expanded ones
            // show the minimize icon and the description.
            if (bCollapsed) { holder.resize.setImageResource(R.drawable.icon_maximize); holder.txtDescr.setVisibility(View.GONE); }
            else { holder.resize.setImageResource(R.drawable.icon_minimize); holder.txtDescr.setVisibility(View.VISIBLE); }
            // The header title comes from the public secmsg field, because the name only holds the
            // "***" marker.
            holder.txtTitle.setText(model.secmsg);
            holder.txtDescr.setText(model.getPkgName());
            holder.resize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The description's current visibility decides which way the toggle goes, and
                    // the same position-to-key mapping records the new state so the next bind
                    // restores it.
                    if (holder.txtDescr.getVisibility()==View.VISIBLE) {
                        holder.resize.setImageResource(R.drawable.icon_maximize);
                        holder.txtDescr.setVisibility(View.GONE);
                        editor.putBoolean(position==0?"minimize0":(position==1?"minimize1":(position==5?"minimize":"minimize2")), true);
                    }
                    else {
                        holder.resize.setImageResource(R.drawable.icon_minimize);
                        holder.txtDescr.setVisibility(View.VISIBLE);
                        editor.putBoolean(position==0?"minimize0":(position==1?"minimize1":(position==5?"minimize":"minimize2")), false);
                    }
                    // commit writes synchronously, so the stored flag is in place before the
                    // refresh below rebinds the rows.
                    editor.commit();
                    Intent intent = new Intent("Msg");
                    intent.putExtra("type", "refresh");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    MainActivity.refreshOptionsWindow(context);
                }
            });
        }
        return convertView;
    }
}

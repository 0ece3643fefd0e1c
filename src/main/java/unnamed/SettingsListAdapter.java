/*
 * Backs the settings list. The constructor builds a fixed list of MenuItem2 rows from string
 * resources and current app state. getView inflates and binds a layout chosen by each row's
 * viewType. Type 0 is a group header, type 1 shows a title and subtitle, and type 3 shows a switch
 * tied to BillingState.isPro. Type 2 shows a text view sized by language, though the constructor
 * adds no type 2 row. Subtitles such as resolution and language reflect state at construction
 * time. View holders are cached in each row view's tag.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * 系统设置的列表适配器
 */
public class SettingsListAdapter extends BaseAdapter {
    public Context context;
    public List<MenuItem2> items;//菜单项列表
    public ActionListener listener;
    /**
     * These holder fields keep only the holder of the row of each type bound most recently. They
     * are scratch state for getView, not per-row data.
     */
    public HeaderHolder headerHolder;
    public ItemHolder itemHolder;
    public SwitchHolder switchHolder;
    /**
     * This class never assigns it. Whatever it holds when a switch row binds, possibly null,
     * becomes that switch's listener.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener;

    public SettingsListAdapter(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;

        List<MenuItem2> list = new ArrayList<>();//新的列表
        Resources resource = context.getResources();
        // 参数：视图类型、菜单项编号、标题、副标题
        String groupTitle = resource.getString(R.string.q8);
        list.add(new MenuItem2(0, 0, groupTitle, ""));

        String title;
        String subtitle;

        title = resource.getString(R.string.oj);
        // The subtitle is read once from the high-resolution preference. A later change shows only
        // after items is rebuilt.
        subtitle = resource.getString(AppPreferences.isEnableHighResolution() ? R.string.h0 : R.string.o9);
        list.add(new MenuItem2(1, 21, title, subtitle));

        title = resource.getString(R.string.q_);
        subtitle = LocaleUtils.getLanguage(context);
        list.add(new MenuItem2(1, 1, title, subtitle));

        boolean pro = BillingState.isPro(context);
        // The switch row appears only for non-pro users. Every row after it therefore sits one
        // position lower than it does for pro users.
        if (!pro) {
            title = context.getResources().getString(R.string.oc);
            list.add(new MenuItem2(3, 35, title, null));
        }

        title = resource.getString(R.string.ok);
        subtitle = resource.getString(R.string.om);
        list.add(new MenuItem2(1, 4, title, subtitle));

        title = resource.getString(R.string.q7);
        subtitle = resource.getString(R.string.q6);
        list.add(new MenuItem2(1, 6, title, subtitle));

        title = resource.getString(R.string.ql);
        subtitle = resource.getString(R.string.qk);
        list.add(new MenuItem2(1, 7, title, subtitle));

        title = resource.getString(R.string.qf);
        subtitle = resource.getString(R.string.qe);
        list.add(new MenuItem2(1, 11, title, subtitle));

        title = resource.getString(R.string.qm);
        subtitle = resource.getString(R.string.qm);
        list.add(new MenuItem2(1, 33, title, subtitle));

        title = resource.getString(R.string.q3);
        String versionStr = null;
        // If the package lookup fails, versionStr stays null and the row is still added, with a
        // null subtitle.
        try {
            versionStr = context.getString(R.string.qp)
                    + " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        list.add(new MenuItem2(1, 13, title, versionStr));


        // These seven rows with fixed titles are added only when DensityUtils.isTablet returns
        // false.
        if (!DensityUtils.isTablet(context)) {
            String clearTitle = "清除购买状态";
            list.add(new MenuItem2(1, 19, clearTitle, ""));

            String adChannelTitle = "广告源调整";
            list.add(new MenuItem2(1, 20, adChannelTitle, ""));

            String twoFingerTitle = "双指旋转";
            list.add(new MenuItem2(1, 23, twoFingerTitle, ""));

            String cancelMaterialTitle = "禁止素材内购";
            list.add(new MenuItem2(1, 24, cancelMaterialTitle, ""));

            String proTitle = "购买pro会员";
            list.add(new MenuItem2(1, 25, proTitle, ""));

            String isOpenSwapTitle = "切换会员购买展示页面";
            list.add(new MenuItem2(1, 32, isOpenSwapTitle, ""));

            // The title depends on the start-animation preference as read at construction.
            String openStartTitle = AppPreferences.isCloseStartAnimation() ? "打开启动动画" : "关闭启动动画";
            list.add(new MenuItem2(1, 34, openStartTitle, ""));
        }
        items = list;
    }


    public MenuItem2 getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each position, which keeps the header
        // at position 0 unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // 第一个是标题，不可点击
        return position != 0;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter requires this value to lie between 0 and getViewTypeCount() - 1. Types 0, 1
        // and 3 from the constructor fit under either count.
        return items.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Five view types are reported when the stored debugMode flag is true, and four otherwise.
        return AppPreferences.getKv().getBoolean("debugMode", false) ? 5 : 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View convert = convertView;
        final MenuItem2 item = items.get(position);
        int type = items.get(position).viewType;
        int layoutId;
        // Types 0, 3 and 2 have their own layouts. Type 1 and any unknown value use the plain row
        // layout.
        switch (type) {
            case 0:
                layoutId = R.layout.hr;
                break;
            case 3:
                layoutId = R.layout.hu;
                break;
            case 2:
                layoutId = R.layout.hs;
                break;
            case 1:
            default:
                layoutId = R.layout.hq;
                break;
        }
        // A recycled view is reused as is. ListView recycles within a view type, so its layout
        // matches layoutId.
        if (convert == null) {
            convert = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        // GROUP
        if (type == 0) {
            // Reusing the holder stored in the tag means findViewById and the typeface lookup run
            // only once for each inflated view.
            if (convert.getTag() != null) {
                headerHolder = (HeaderHolder) convert.getTag();
            } else {
                headerHolder = null;
            }
            if (headerHolder == null) {
                headerHolder = new HeaderHolder();
                headerHolder.titleView = (TextView) convert.findViewById(R.id.a3f);
                headerHolder.titleView.setTypeface(UiUtils.getAvenirHeavyTypeface(context));
                convert.setTag(headerHolder);
            }
            if (headerHolder.titleView != null && item != null) {
                headerHolder.titleView.setText(item.title);
            }
        }
        // TITLE
        else if (type == 1) {
            if (convert.getTag() != null) {
                itemHolder = (ItemHolder) convert.getTag();
            } else {
                itemHolder = null;
            }
            if (itemHolder == null) {
                itemHolder = new ItemHolder();
                itemHolder.title = (TextView) convert.findViewById(R.id.qr);
                itemHolder.subtitle = (TextView) convert.findViewById(R.id.qn);
                itemHolder.divider = convert.findViewById(R.id.l3);
                convert.setTag(itemHolder);
            }
            if (item != null) {
                if (itemHolder.title != null) {
                    itemHolder.title.setText(item.title);
                }
                if (itemHolder.subtitle != null) {
                    itemHolder.subtitle.setText(item.subtitle);
                }
            }
        }
        else if (type == 2) {
            // This row type keeps no holder, so the text view is looked up again on every bind.
            TextView textView = (TextView) convert.findViewById(R.id.a_j);
            if (context != null && textView != null) {
                String language = AppPreferences.getLanguage();
                boolean needLessSize = "Deutsch".equals(language)
                        || "Bahasa Melayu".equals(language)
                        || "Polski".equals(language)
                        || "Română".equals(language)
                        || "Русский".equals(language)
                        || "Українська".equals(language)
                        || "Bahasa Indonesia".equals(language)
                        || "Tiếng Việt".equals(language)
                        || "Tiếng Việt".equals(language);
                // Languages in the list above get 13 instead of 15. For example "Polski" gives 13,
                // and any language not listed gives 15.
                float textSize = needLessSize ? 13 : 15;
                textView.setTextSize(textSize);
            }

            // Each bind attaches a new listener built with argument 0, replacing the previous one.
            textView.setOnClickListener(new SettingsItemClickListener(this, 0));
        }
        // TOGGLE
        else if (type == 3) {
            // Only this branch type-checks the tag, so a tag holding another holder type is
            // replaced with a fresh SwitchHolder.
            if (convert.getTag() instanceof SwitchHolder) {
                switchHolder = (SwitchHolder) convert.getTag();
            } else {
                switchHolder = null;
            }
            if (switchHolder == null) {
                switchHolder = new SwitchHolder();
                switchHolder.title = (TextView) convert.findViewById(R.id.qr);
                switchHolder.divider = convert.findViewById(R.id.l3);
                switchHolder.toggle = (Switch) convert.findViewById(R.id.qq);
                convert.setTag(switchHolder);
            }

            switchHolder.title.setText(item.title);
            // Pro users see the switch checked and disabled. Everyone else sees it unchecked and
            // enabled.
            switchHolder.toggle.setChecked(BillingState.isPro(context));
            switchHolder.toggle.setOnCheckedChangeListener(checkedListener);
            switchHolder.toggle.setEnabled(!BillingState.isPro(context));
        }
        return convert;
    }

    /**
     * Stored by the constructor. It declares no methods here.
     */
    public static interface ActionListener {
    }

    /** Views of a group header row (type 0). */
    public static final class HeaderHolder {
        public TextView titleView;
    }

    /** Views of a plain row with title and subtitle (type 1). */
    public static final class ItemHolder {
        public TextView title;
        public TextView subtitle;
        public View divider;
    }

    /** Views of a switch row (type 3). */
    public static final class SwitchHolder {
        public TextView title;
        public View divider;
        public Switch toggle;
    }
}

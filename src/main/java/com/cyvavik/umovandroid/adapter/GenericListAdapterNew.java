/*
 * Base adapter that binds a list or grid of items of one type, with an optional header view in
 * slot 0 that shifts every item position by one. getView inflates or reuses a row, then hands each
 * child view to subclass hooks for the icon, description, enabled state, action icon and details,
 * and wires taps to onAction or to selection. Selection first dismisses any dialog given through
 * setDialogContainer and then calls onSelectedFlow. The multimedia links service is created on
 * first use, while the other services are created in the constructor.
 */
package com.cyvavik.umovandroid.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public abstract class GenericListAdapterNew<T> extends BaseAdapter implements ActionListBaseAdapterInterface {

    private MultimediaLinksService multimediaLinksService;

    protected TTActionBarActivity activity;
    private List<T> items;
    private Dialog dialog;
    private View listHeader;
    private SystemParameters systemParameters;
    private ValidationExpressionService validationExpressionService;
    private ItemService itemService;
    private int iconSize;
    private int maxIconSize;

    protected boolean useGrid = false;
    private FeatureToggle featureToggle;

    /**
     * @param useGrid if true, inflates the grid item layout instead of the list item layout.
     */
    protected GenericListAdapterNew(TTActionBarActivity activity, List<T> items, boolean useGrid) {
        this.activity = activity;
        this.items = items;
        this.useGrid = useGrid;
        this.featureToggle = new FeatureToggleService(activity).getFeatureToggle();
        // getListHeader runs from this constructor, before any subclass constructor body, so
        // overrides must not depend on subclass fields; useGrid is already set above and may be
        // read. A null result means no header.
        this.listHeader = getListHeader();
        this.systemParameters = new SystemParametersService(activity).getSystemParameters();
        this.validationExpressionService = new ValidationExpressionService(activity);
        this.itemService = new ItemService(activity);
        // getDimension returns a float pixel size, which is truncated to int here; the list layout
        // uses this size and the grid layout uses maxIconSize.
        this.iconSize = (int) activity.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
        this.maxIconSize = (int)activity.getResources().getDimension(R.dimen.imageMaxSizeIconByScreenDensity);
    }

    protected GenericListAdapterNew(TTActionBarActivity activity, List<T> items) {
        this(activity, items, false);
    }

    public int getCount() {
        // The header adds one slot: 3 items with a header gives 4 rows, and a null list gives just
        // the header row, or 0 rows without a header.
        if (items == null)
            return getListShift();
        else
            return items.size() + getListShift();
    }

    public T getItem(int position) {
        if (items == null)
            return null;
        // Maps a row position back to a list index, so position 1 with a header is item 0. With a
        // header, position 0 would map to -1, so getView returns the header before it calls this.
        return items.get(position - getListShift());
    }

    public long getItemId(int position) {
        return position;
    }

    protected SystemParameters getSystemParamaeters() {
        // Parameters are already loaded in the constructor and are fetched again only if that call
        // returned null.
        if (systemParameters == null) {
            SystemParametersService systemParametersService = new SystemParametersService(activity);
            systemParameters = systemParametersService.getSystemParameters();
        }

        return systemParameters;
    }


    protected TTActionBarActivity getActivity() {
        return activity;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The header row is returned as is and is never bound through the hooks below.
        if (hasListHeader() && position == 0) {
            // Clearing the tag marks the header, so if it comes back as convertView, the null-tag
            // check below inflates a fresh row instead of casting the header to a holder.
            listHeader.setTag(null);
            return listHeader;
        }

        T item = getItem(position);
        ItemViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            holder = new ItemViewHolder();

            // The grid layout has no details view, so in grid mode holder.details stays null and
            // setDetails receives null.
            if (useGrid) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.generic_grid_adapter_new_grid_item, null);

                holder.icon = (ImageView)convertView.findViewById(R.id.generic_grid_adapter_new_grid_item_icon);
                holder.overIcon = (ImageView)convertView.findViewById(R.id.generic_grid_adapter_new_grid_item_over_icon);
                holder.description = (TextView)convertView.findViewById(R.id.generic_grid_adapter_new_grid_item_description);
                holder.actionIcon = (ImageView)convertView.findViewById(R.id.generic_grid_adapter_new_grid_item_action);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.generic_list_adapter_new_list_item, null);

                holder.icon = (ImageView)convertView.findViewById(R.id.generic_list_adapter_new_list_item_icon);
                holder.overIcon = (ImageView)convertView.findViewById(R.id.generic_list_adapter_new_list_item_over_icon);
                holder.description = (TextView)convertView.findViewById(R.id.generic_list_adapter_new_list_item_description);
                holder.actionIcon = (ImageView)convertView.findViewById(R.id.generic_list_adapter_new_list_item_action);
                holder.details = (TextView)convertView.findViewById(R.id.generic_list_adapter_new_list_item_details);
            }

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }

        // The hooks run on every bind, so each must set every property it touches for this item,
        // or a recycled row shows values from an earlier item. configureEnabled comes after
        // setDescription so it can restyle the text just set.
        setIcon(holder.icon, holder.overIcon, item, position);
        setOnSelectedClickListener(convertView, item, position);
        setDescription(holder.description, item);
        configureEnabled(item, holder.icon, holder.description);
        setActionIcon(holder.actionIcon, item);
        setOnActionClickListener(holder.actionIcon, item, position);
        setDetails(holder.details, item);

        return convertView;
    }

     /**
     * Configura o icone de acao de um item
     * @param item
     */
    protected abstract void setActionIcon(ImageView iconAction, T item);

    /**
     * Configura a descricao de um item
     * @param item
     */
    protected abstract void setDescription(TextView textView, T item);

    /**
     * Infla a view de header da lista. Retorne null caso não for implementar.
     */
    protected abstract View getListHeader();

    /**
     * Se o item deve ficar disabled
     * @param item
     */
    protected void configureEnabled(T item, ImageView icon, TextView description) {

    }



    /**
     * Configura a icone de um item
     * @param item
     */
    protected abstract void setIcon(ImageView icon, ImageView overIcon, T item, int position);



    /**
     * Does nothing by default; overrides must accept a null view when the grid layout is used.
     */
    protected void setDetails(TextView details, T item) {
    };

    protected void setOnLongClickListenerOnImageViewForShowImage(ImageView icon, final String multimediaUrl, final T item, final int position) {
        // Long press is enabled only for a non-empty URL whose multimedia id the links service
        // accepts; otherwise the icon gets no listeners here.
        if (!TextUtils.isEmpty(multimediaUrl)) {
            final MultimediaLinksService.MultimediaIdResult result = getMultimediaLinksService().getMultimediaId(multimediaUrl);
            if (result.isValidMultimediaId()) {
                icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Opens the media for the resolved id and URL; returning true consumes the
                        // long press so no click fires after it.
                        new ActionShowMedia(activity, result.getMultimediaId(), multimediaUrl, "I").execute();

                        return true;
                    }
                });

                // A view with a long-click listener becomes long-clickable and takes the touch
                // itself, so the icon gets its own selection click so that a tap on it still
                // selects the item.
                setOnSelectedClickListener(icon, item, position);
            }
        }
    }

    /**
     * Acao a ser chamada quando o botao de acao for clicado.
     * @param item
     */
    protected abstract void onAction(T item, int position);

    /**
     * Metodo a ser chamado quando um item for selecionado na lista.
     * @param item
     */
    protected abstract void onSelectedFlow(T item, int position);

    private boolean hasListHeader() {
        return listHeader != null;
    }

    private int getListShift() {
        return hasListHeader() ? 1 : 0;
    }

    public boolean isEnabled(int position) {
        // The header row is not selectable; every item row is.
        return !hasListHeader() || position != 0;
    }

    private void setOnActionClickListener(ImageView actionIcon, final T item, final int position) {
         actionIcon.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 onAction(item, position);
             }
         });
     }

     private void setOnSelectedClickListener(View view,  final T item, final int position) {
         view.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 onSelected(item, position);
             }
         });
     }

    private void onSelected(T item, int position) {
        // The dialog is dismissed before the subclass flow runs; if no container was set, this
        // step does nothing.
        dismissDialogContainer();
        onSelectedFlow(item, position);
    }

    protected void dismissDialogContainer() {
        if (dialog != null)
            dialog.dismiss();
    }

    public void setDialogContainer(Dialog dialog) {
        this.dialog = dialog;
    }

    protected int getImageViewDimension() {
        // Grid cells use the larger per-density size, and list rows use the fixed list icon size.
        return useGrid ? maxIconSize : iconSize;
    }

    protected MultimediaLinksService getMultimediaLinksService() {
        if (multimediaLinksService == null)
            multimediaLinksService = new MultimediaLinksService(getActivity());

        return multimediaLinksService;
    }

    private boolean thereAreNotValidationExpressionFromItems() {
        Section section = TaskExecutionManager.getInstance().getCurrentSection();

        // Asks whether the current section, taken from the shared TaskExecutionManager at call
        // time, has validation expressions that hide items; counts are shown only when it has
        // none.
        boolean hideItems = validationExpressionService.thereAreValidationExpressionsThatHideItemsForSection(section);

        return !hideItems;
    }

    protected String getDescriptionAndCountItems(String description, int countItems) {
        StringBuilder descriptionBuilder = new StringBuilder();

        descriptionBuilder.append(description);

        // For example, "Visits" with 3 items gives "Visits (3) " with a trailing space, while a
        // count of 0 or less, or a section that hides items, leaves just "Visits".
        if (countItems > 0 && thereAreNotValidationExpressionFromItems()) {
            descriptionBuilder.append(" (");
            descriptionBuilder.append(String.valueOf(countItems));
            descriptionBuilder.append(") ");
        }

        return descriptionBuilder.toString();
    }

    private static class ItemViewHolder {
        ImageView icon;
        ImageView overIcon;
        TextView description;
        ImageView actionIcon;
        TextView details;
    }
}

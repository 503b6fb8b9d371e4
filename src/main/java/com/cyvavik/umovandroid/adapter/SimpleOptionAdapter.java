/*
 * Shows a list of SimpleOptionModel choices inside a Dialog and runs the chosen option's action
 * when its row is tapped. Binding fills each row's icon, description and details, then attaches
 * the click handler. The click handler runs the action, then dismisses the dialog set through
 * setDialog. So setDialog has to be called before any row can be tapped. The protected bind steps
 * can be overridden one by one.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.util.List;

public class SimpleOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final List<SimpleOptionModel> options;
	private final Context context;
	private final MultimediaLinksService linksService;
	private final int iconSize;
	/**
	 * Not set by the constructor; only setDialog assigns it, and the click handler dismisses it
	 * after each action.
	 */
	private Dialog dialog;

	public SimpleOptionAdapter(Context androidContext, List<SimpleOptionModel> options) {
		this.context = androidContext;
		this.options = options;
		this.linksService = new MultimediaLinksService(androidContext);
		this.iconSize = (int) androidContext.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
	}

	@Override
	public int getItemCount() {
		return this.options.size();
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is just its position.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		SimpleOptionModel optionModel = this.options.get(position);
		OptionHolder optionHolder = (OptionHolder) holder;
		setIcon(optionHolder.iconView, optionModel);

		setDescription(optionHolder.descriptionView, optionModel);

		setDetails(optionHolder.detailsView, optionModel);

		onSelected(optionHolder.rootView, optionModel);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.simple_option_element, null));
	}

	protected void onSelected(View rootView, final SimpleOptionModel optionModel) {
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model decides whether its action runs on the calling thread or through
				// execute.
				if(optionModel.isExecuteActionOnCurrentThread())
					optionModel.getAction().executeOnCurrentThread();
				else
					optionModel.getAction().execute();

				// Every tap ends by closing the dialog, so one option can be run at most once per
				// showing.
				dialog.dismiss();
			}
		});
	}

	protected void setDescription(TextView txtDescricao, SimpleOptionModel optionModel) {
		txtDescricao.setText(optionModel.getDescription());
	}

	protected void setDetails(TextView txtDetails, SimpleOptionModel optionModel) {
		// Empty or null details hide the line; otherwise it is shown again, which matters for
		// recycled holders.
		if (TextUtils.isEmpty(optionModel.getDetails()))
			txtDetails.setVisibility(View.GONE);
		else {
			txtDetails.setVisibility(View.VISIBLE);
			txtDetails.setText(optionModel.getDetails());
		}
	}

	protected void setIcon(ImageView iconView, SimpleOptionModel optionModel) {
		// Reset to visible first because a recycled holder may have been hidden by the -10 case.
		iconView.setVisibility(View.VISIBLE);
		// A resource id of 0 loads from the model's URLs, -10 hides the icon, and any other value
		// is used as a drawable resource.
		if (optionModel.getResourceImageId() == 0) {
			linksService.setImageByUrlOrDefaultImage(optionModel.getUrlDefaultIconDownload(), optionModel.getUrlIconDownload(), iconView, false, 0, iconSize, iconSize);
		} else if(optionModel.getResourceImageId() == -10) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setImageResource(optionModel.getResourceImageId());
		}
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	class OptionHolder extends RecyclerView.ViewHolder {

		final View rootView;
		final ImageView iconView;
		final TextView descriptionView;
		final TextView detailsView;

		public OptionHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;
			this.iconView = (ImageView) itemView.findViewById(R.id.simpleOptionIcon);
			this.descriptionView = (TextView) itemView.findViewById(R.id.simpleOptionDescription);
			this.detailsView = (TextView) itemView.findViewById(R.id.simpleOptionDetails);
		}
	}
}

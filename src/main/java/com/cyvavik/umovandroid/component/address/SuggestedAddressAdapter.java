/*
 * Turns the text typed into an autocomplete field into a list of suggested addresses, looked up
 * either by free-text geocoding or by zip code depending on the search mode. The filter's
 * performFiltering fills filteredList by blocking on an async lookup task, and publishResults
 * moves that list into addressList, which getCount and getItem read. Set the search mode and the
 * city, state and country context before filtering starts, because each filter pass reads them.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapta o layout suggested para exibir a lista de endereços sugeridos.
 */
public class SuggestedAddressAdapter extends ArrayAdapter<UMovAddress> implements Filterable {
	
	/**
	 * Any value passed to setSearchMode other than these two makes performFiltering return an
	 * empty result.
	 */
	public static final int ADDRESS_SEARCH_MODE = 0;
	public static final int ZIPCODE_SEARCH_MODE = 1;
	
	private final Context context;
	/**
	 * Backs getCount and getItem, and is replaced only in publishResults, so the view sees the
	 * result of the last completed filter pass.
	 */
	private List<UMovAddress> addressList = new ArrayList<UMovAddress>();
	/**
	 * Rebuilt at the start of every filter pass: the geocoder lookup replaces it with a new list,
	 * while the zip code lookup appends to it.
	 */
	private List<UMovAddress> filteredList = new ArrayList<UMovAddress>();

	private int searchMode;
	private String cityContext;
	private String stateContext;
	private String countryContext;
	
	public SuggestedAddressAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.context = context;
	}

	/**
	 * Busca pelo Geocoder os endereços correspondentes ao filtro, complementado pelo contexto de
	 * cidade, estado e país quando informados. Se a busca retornar uma lista, ela substitui a lista atual.
	 */
	private void addUMovAddressFromGeocoder(String filter) {
		try{		
			String addressToSearch = "";
			// The context is only added as a chain from country upward: with only the country
			// "Brasil" set, "Rua A" is sent as "Rua A,Brasil", and a city without a state is
			// ignored.
			if(!TextUtils.isEmpty(this.cityContext) && !TextUtils.isEmpty(this.stateContext) && !TextUtils.isEmpty(this.countryContext)){
				addressToSearch = filter + "," +this.cityContext+ "," +this.stateContext+ "," + this.countryContext;
			}else if(!TextUtils.isEmpty(this.stateContext) && !TextUtils.isEmpty(this.countryContext)){
				addressToSearch = filter + "," +this.stateContext+ "," + this.countryContext;
			}else if(!TextUtils.isEmpty(this.countryContext)){
				addressToSearch = filter + "," + this.countryContext;
			} else {
				addressToSearch = filter;
			}
			
			GeocoderAsyncTaskByAddress geoAsyncTask = new GeocoderAsyncTaskByAddress(this.context);
			// get() blocks the calling thread until the geocoding task finishes.
			List<UMovAddress> listOfAddress = geoAsyncTask.execute(addressToSearch).get();
			
			// A null lookup result leaves the empty list created at the start of performFiltering.
			if(listOfAddress != null)
				this.filteredList = listOfAddress;
			
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	private void adduMovAddressFromZipcode(String zipcode) {
		try{
			if(TextUtils.isEmpty(zipcode))
				return;
			
			// Only a bare 8-character code is looked up, so "90000-000", with 9 characters, yields
			// no suggestion.
			if(zipcode.length() != 8)
				return;
			
			ViaCepApiAsyncTask viaCepApiAsyncTask = new ViaCepApiAsyncTask();
			UMovAddress viaCepUMovAddress = viaCepApiAsyncTask.execute(zipcode).get();
			
			if(viaCepUMovAddress != null)
				this.filteredList.add(viaCepUMovAddress);
			
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return this.addressList.size();
	}
	
	@Override
	public Filter getFilter() {	
		
		return new Filter() {

					@Override
					protected FilterResults performFiltering(CharSequence seqText) {
						// Starting from a fresh list keeps results from a previous pass out of
						// this one.
						filteredList = new ArrayList<UMovAddress>();
						
						if(!TextUtils.isEmpty(seqText)){
							switch (searchMode) {
							case ADDRESS_SEARCH_MODE:
								addUMovAddressFromGeocoder((String)seqText);
								break;
							case ZIPCODE_SEARCH_MODE:
								adduMovAddressFromZipcode((String)seqText);
								break;
							}
						}
						
						FilterResults filterResults = new FilterResults();
						filterResults.values = filteredList;
						filterResults.count = filteredList.size();
						return filterResults;
					}

					@Override
					protected void publishResults(CharSequence constraint, FilterResults results) {
							clear();
							if (results != null && results.values != null)
								addressList = (List<UMovAddress>) results.values;
							else
								addressList = new ArrayList<UMovAddress>();
						
							// A non-empty result redraws the list, and an empty one invalidates it
							// so the dropdown closes.
							if (results != null && results.count > 0)
								notifyDataSetChanged();
							else
								notifyDataSetInvalidated();
					}
				};
		
	}

	@Override
	public UMovAddress getItem(int position) {
		// With no results, a blank UMovAddress is returned instead of indexing into the empty
		// list.
		if(addressList.size() > 0)
			return addressList.get(position);
		
		return new UMovAddress();
	}
	
	public void setCityContext(String cityContext) {
		this.cityContext = cityContext;
	}
	
	public void setCountryContext(String countryContext) {
		this.countryContext = countryContext;
	}
	
	public void setSearchMode(int searchMode) {
		this.searchMode = searchMode;
	}
	
	public void setStateContext(String stateContext) {
		this.stateContext = stateContext;
	}
	
}

/*
 * Supplies pager pages from fragments added in order through addFragment, and uses each one's tab
 * description as its page title. Every added object must also be a Fragment, because getItem casts
 * it.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvavik.umovandroid.fragment.materialdesign.FragmentInterface;

import java.util.ArrayList;
import java.util.List;

public class TaskFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private final List<FragmentInterface> fragments = new ArrayList<>();

	public TaskFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Pages should be added before the adapter is given to a pager, because the page count is read
	 * directly from this list.
	 */
	public void addFragment(FragmentInterface fragment) {
		this.fragments.add(fragment);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this.fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((FragmentInterface) fragments.get(position)).getTabDescription();
	}

}

/*
 * Wraps support-library fragment transactions for adding, replacing, removing and looking up
 * fragments. Fragments added without an explicit tag are tagged with their class's simple name,
 * which is what find and isFind search for, so a second instance of the same class shares that
 * tag. Most paths commit synchronously with state loss allowed, so they can run after the host has
 * saved its state.
 */
package com.torlaria.teldalio.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

public class FragmentUtil{

	/**
	 * 添加一个Fragment
	 */
	public static void add( FragmentManager fragmentManager, Fragment fragment){
		if (fragmentManager == null || fragment == null){
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The transaction-level add does not commit, so this wrapper commits it immediately.
		add(transaction, fragment);
		transaction.commitNowAllowingStateLoss();
	}

	/**
	 * 添加一个Fragment
	 */
	public static void add(FragmentManager fragmentManager, int parentId, Fragment fragment){
		if (fragmentManager == null || fragment == null){
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		add(transaction, parentId, fragment);
		transaction.commitNowAllowingStateLoss();
	}


	public static void add( FragmentManager fragmentManager, int id, Fragment fragment, String tag ){
		// An existing tag means replace, committed asynchronously; otherwise add, committed at
		// once. Unlike the other overloads, this one has no null checks.
		if( fragmentManager.findFragmentByTag(tag) != null ){
			fragmentManager.beginTransaction().replace(id, fragment, tag).commitAllowingStateLoss();
		}else{
			fragmentManager.beginTransaction().add(id, fragment, tag).commitNowAllowingStateLoss();
		}
	}


	/**
	 * 添加一个Fragment
	 */
	public static void add(FragmentTransaction transaction, Fragment fragment){
		if (transaction == null || fragment == null){
			return;
		}
		transaction.add(fragment, fragment.getClass().getSimpleName());
	}

	/**
	 * 添加一个Fragment
	 */
	public static void add(FragmentTransaction transaction, int parentId, Fragment fragment){
		if (transaction == null || fragment == null){
			return;
		}
		transaction.add(parentId, fragment, fragment.getClass().getSimpleName());
	}

	/**
	 * 删除指定的Fragment
	 */
	public static void remove(FragmentManager fragmentManager, Fragment fragment){
		if (fragmentManager == null || fragment == null)
			return;
		fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
	}

	/**
	 * 查找Fragment
	 *
	 * @param fragmentManager manager
	 * @param clazz 查找类
	 */
	public static <T extends Fragment> T find(FragmentManager fragmentManager, Class<T> clazz){
		// Looks up the simple-name tag that the add overloads assign; the result is null when no
		// fragment carries it.
		return (T) fragmentManager.findFragmentByTag(clazz.getSimpleName());
	}

	/**
	 * 判断一个Fragment是否存在
	 *
	 * @param manager manager
	 */
	public static boolean isFind(FragmentManager manager, Class<? extends Fragment> clazz) {
		Fragment fragment = find(manager, clazz);
		return fragment != null;
	}

    /**
     * 查找嵌套在ViewPager中的Fragment
     */
    public static Fragment findWithViewPager(FragmentManager manager, ViewPager pager, int currentItem) {
        return manager.findFragmentByTag(makePagerFragmentId(pager, currentItem));
    }

	public static String makePagerFragmentId(ViewPager pager, int currentItem) {
		String id = "";
		// Builds the tag FragmentPagerAdapter gives its pages from the pager's view id and the
		// adapter's item id; pager id 12 and item id 3 give android:switcher:12:3. No pager, or
		// any other adapter, gives an empty string.
		if(pager != null && pager.getAdapter() instanceof FragmentPagerAdapter){
			FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
			id = "android:switcher:" + pager.getId() + ":" + adapter.getItemId(currentItem);
		}
		return id;
	}
}

package com.zennoren.proa.application.utils

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * Fragment 相关
 */
class FragmentHelper {

    companion object {
        /**
         * 通过 FragmentTag 直接刷新 Fragment
         *
         * @param tag Fragment tag
         */
        fun refreshFragment(fragmentManager: FragmentManager, tag: String) {
            val fragment = fragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                // Detaching and then attaching in one transaction destroys and recreates the
                // fragment's view, which keeps the instance and its arguments.
                fragmentTransaction.detach(fragment)
                fragmentTransaction.attach(fragment)
                // commit runs asynchronously and throws if called after the activity has saved its
                // state.
                fragmentTransaction.commit()
            }
        }

        /**
         * 通过 tag 来替换 Fragment
         *
         * @param currentTag 当前 Fragment tag
         * @param replaceTag 需要替换，被替换的 Fragment tag
         */
        fun replaceFragment(fragmentManager: FragmentManager, currentTag: String, replaceTag: String) {
            val currentFragment = fragmentManager.findFragmentByTag(currentTag)
            val oldFragment = fragmentManager.findFragmentByTag(replaceTag)
            // Nothing happens unless both tags resolve. The current fragment is detached, not
            // removed, so it can be attached again later.
            if (currentFragment != null && oldFragment != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.detach(currentFragment)
                fragmentTransaction.attach(oldFragment)
                fragmentTransaction.commit()
            }
        }

        fun refreshFragment(fragmentManager: FragmentManager, id: Int) {
            val fragment = fragmentManager.findFragmentById(id)
            // When no fragment has this id, the transaction is begun but never committed.
            val fragmentTransaction = fragmentManager.beginTransaction()
            if (fragment != null) {
                fragmentTransaction.detach(fragment)
                fragmentTransaction.attach(fragment)
                fragmentTransaction.commit()
            }
        }

        /**
         * 通过 ID 来替换 Fragment
         *
         * @param currentId 当前 Fragment ID
         * @param replaceId 需要替换，被替换的 Fragment ID
         */
        fun replaceFragment(fragmentManager: FragmentManager, currentId: Int, replaceId: Int) {
            val currentFragment = fragmentManager.findFragmentById(currentId)
            val oldFragment = fragmentManager.findFragmentById(replaceId)
            val fragmentTransaction = fragmentManager.beginTransaction()
            // beginTransaction does not return null here, so this condition depends only on the
            // two fragments.
            if (currentFragment != null && oldFragment != null && fragmentTransaction != null) {
                fragmentTransaction.detach(currentFragment)
                fragmentTransaction.attach(oldFragment)
                fragmentTransaction.commit()
            }
        }

        /**
         * 替换 Fragment 通过 ID 或者 Tag
         *
         * @param containerViewId  容器 ID
         * @param replaceFragment 要替换的 Fragment
         * @param tag            标签 Tag
         */
        fun replaceFragment(fragmentManager: FragmentManager, containerViewId: Int, replaceFragment: Fragment, tag: String) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            // A fragment that is already added is left in place, and nothing is committed.
            if (!replaceFragment.isAdded) {
                fragmentTransaction.replace(containerViewId, replaceFragment, tag)
                fragmentTransaction.commit()
            }
        }

        /**
         * 添加 Fragment 通过 ID 或者 Tag
         *
         * @param containerViewId  容器 ID
         * @param addFragment     要添加的 Fragment
         * @param tag            标签 Tag
         */
        fun addFragment(fragmentManager: FragmentManager, containerViewId: Int, addFragment: Fragment, tag: String) {
            // Adding the same instance twice would throw, so already-added fragments are skipped.
            if (!addFragment.isAdded) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.add(containerViewId, addFragment, tag)
                fragmentTransaction.commit()
            }
        }

        /**
         * 移除 Fragment
         * @param removeFragment Fragment
         */
        fun removeFragment(fragmentManager: FragmentManager, removeFragment: Fragment) {
            if (removeFragment.isAdded) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.remove(removeFragment)
                fragmentTransaction.commit()
            }
        }

        /**
         * 切换 Fragment
         *
         * @param from        当前 Fragment, 切换之前的 Fragment
         * @param to          需要显示的 Fragment, 切换之的 Fragment
         * @param containerId 容器 ID
         * @param toTag       显示的 Fragment Tag
         */
        fun switchFragment(fm: FragmentManager, from: Fragment, to: Fragment, containerId: Int, toTag: String) {
            // Switching a fragment to itself does nothing.
            if (from == to) {
                return
            }
            val ft = fm.beginTransaction()
            //设置 Fragment 切换动画
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            //判断其他的 Fragment 是否被添加
            if (!to.isAdded) {
                //隐藏当前的 Fragment
                if (from.isResumed) {
                    ft.hide(from).add(containerId, to, toTag).commit()
                }
            } else {
                //隐藏当前的 Fragment
                if (from.isResumed) {
                    ft.hide(from).show(to).commit()
                }
            }
        }

        /**
         * 切换 Fragment
         *
         * @param from        当前 Fragment, 切换之前的 Fragment
         * @param to          需要显示的 Fragment, 切换之的 Fragment
         * @param containerId 容器 ID
         * @param toTag       显示的 Fragment Tag
         */
        fun switchFragmentNoAnim(fm: FragmentManager, from: Fragment, to: Fragment, containerId: Int, toTag: String) {
            if (from == to) {
                return
            }
            val ft = fm.beginTransaction()
            // This is the same as switchFragment but without fade animations.
            if (!to.isAdded) {
                if (from.isResumed) {
                    ft.hide(from).add(containerId, to, toTag).commit()
                }
            } else {
                if (from.isResumed) {
                    ft.hide(from).show(to).commit()
                }
            }
        }
    }
}

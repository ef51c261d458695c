/*
 * Adds Material-specific accessibility data to views, with accessibilityType choosing how the
 * target object is read. Type 0 reads a MaterialButtonToggleGroup, 1 a CheckableImageButton, 2 a
 * NavigationMenuItemView, and any other value a dismissible target. Each node-info case first
 * calls the wrapped originalDelegate and then adds to the node. Event setup and action handling
 * change behavior only for types 1 and 3.
 */
package widget;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.NodeInfoWrapper;

import com.google.android.gms.internal.ads.xh1;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import notice.Dismissible;
import notice.DismissibleBase;

import viewsupport.AccessibilityDelegateSupport;

public final class MaterialAccessibilityDelegate extends AccessibilityDelegateSupport
{
	public final int accessibilityType;
	/**
	 * Cast to the class for accessibilityType on every call, so a mismatched type and target throw
	 * ClassCastException.
	 */
	public final Object target;

	public MaterialAccessibilityDelegate(int accessibilityType, Object target)
	{
		this.accessibilityType = accessibilityType;
		this.target = target;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event)
	{
		switch(accessibilityType)
		{
			case 1 ->
			{
				super.onInitializeAccessibilityEvent(host, event);
				CheckableImageButton checkableImageButton = ((CheckableImageButton) target);
				event.setChecked(checkableImageButton.isChecked());
			}
			default -> super.onInitializeAccessibilityEvent(host, event);
		}
	}


	@Override
	public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info)
	{
		AccessibilityNodeInfo nodeInfo = info.nodeInfo;
		View.AccessibilityDelegate originalDelegate = this.originalDelegate;
		switch (accessibilityType)
		{
			case 0 ->
			{
				originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) target;
				// Static read kept before the index lookup
				int groupState = MaterialButtonToggleGroup.s;
				// Index among the counted buttons before the host, or -1 if the host is not found
				int index;
				if (host instanceof MaterialButton) {
					index = 0;
					// Example: a host that is the third child after two MaterialButtons for which
					// group.d(i) holds gets index 2. A non-button child, or one failing d, is
					// skipped without counting.
					for (int i = 0; i < group.getChildCount(); i++) {
						if (group.getChildAt(i) == host) {
							info.setCollectionItemInfo(xh1.q(0, 1, index, 1, false, ((MaterialButton) host).isChecked()));
							// Returning here skips the -1 fallback below.
							return;
						}
						if (group.getChildAt(i) instanceof MaterialButton && group.d(i)) {
							index++;
						}
					}
				}
				// Reached when the host is not a MaterialButton or is not a child of the group.
				index = -1;
				info.setCollectionItemInfo(xh1.q(
						0,
						1,
						index,
						1,
						false,
						((MaterialButton) host).isChecked()));
			}

			case 1 ->
			{
				originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				CheckableImageButton button = ((CheckableImageButton) target);
				nodeInfo.setCheckable(button.m);
				nodeInfo.setChecked(button.isChecked());
			}
			case 2 ->
			{
				originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				NavigationMenuItemView menuItemView = ((NavigationMenuItemView) target);
				nodeInfo.setCheckable(menuItemView.F);
			}

			default ->
			{
				originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				// Adds the dismiss action and marks the node dismissable for type 3 and for any
				// unknown type.
				info.addAction(1048576);
				nodeInfo.setDismissable(true);
			}
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args)
	{
		// 1048576 is the dismiss action
		if((accessibilityType == 3) && (action == 1048576))
		{
			((Dismissible) ((DismissibleBase) target)).dismiss(3);
			return true;
		}
		// Types other than 3, and all other actions, fall back to the base handler.
		return super.performAccessibilityAction(host, action, args);
	}

}

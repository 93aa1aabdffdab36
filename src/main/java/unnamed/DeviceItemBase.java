/*
 * Base type with two variants: DeviceItem, a value holding a device name plus selected and in-app
 * flags, and NoneItem, a shared singleton for "no device". DeviceItem compares all three fields in
 * equals and uses the same fields in hashCode.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DeviceItemBase {
	public DeviceItemBase() {}
	
	public DeviceItemBase(DefaultConstructorMarker marker) {}
	
	public static final class DeviceItem extends DeviceItemBase {
		public final String name;
		public final boolean selected;
		public final boolean inApp;
	
		public DeviceItem(String name, boolean selected, boolean isInApp) {
			this.name = name;
			this.selected = selected;
			this.inApp = isInApp;
		}
	
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			} else if (!(o instanceof DeviceItem)) {
				return false;
			} else {
				DeviceItem other = (DeviceItem)o;
				// areEqual compares names safely even when either name is null.
				if (!Intrinsics.areEqual(this.name, other.name)) {
					return false;
				} else if (this.selected != other.selected) {
					return false;
				} else {
					return this.inApp == other.inApp;
				}
			}
		}
	
		@Override
		public int hashCode() {
			// Example: selected true and inApp false give ((name.hashCode()*31)+1)*31+0.
			int result = this.name.hashCode() * 31;
			result = (result + (this.selected ? 1 : 0)) * 31;
			return result + (this.inApp ? 1 : 0);
		}
	
		@Override
		public String toString() {
			return "DeviceItem(name=" + this.name + ", isSelected=" + this.selected + ", isInApp=" + this.inApp + ')';
		}
	
		// default arguments: bit 2 resets selected, bit 4 resets isInApp to false
		public DeviceItem(String name, boolean selected, boolean isInApp, int defaults, DefaultConstructorMarker marker) {
			// Example: defaults 6 sets both flags to false whatever was passed, while defaults 2
			// with isInApp true keeps isInApp true.
			this(name, (defaults & 2) != 0 ? false : selected, (defaults & 4) != 0 ? false : isInApp);
		}
	}
	
	public static final class NoneItem extends DeviceItemBase {
		/**
		 * Callers can test for the single shared instance by identity.
		 */
		public static final NoneItem INSTANCE = new NoneItem();
		
		public NoneItem() {
			super((DefaultConstructorMarker) null);
		}
	}
}

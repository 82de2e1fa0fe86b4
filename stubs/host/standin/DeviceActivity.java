/*
 * Stand-in for the device's managed dialogs under Robolectric (test/dev only). Robolectric's ShadowActivity builds a
 * dialog that showDialog(id, args) asks for through onCreateDialog(id) alone, dropping args, so an activity that
 * builds its dialogs in onCreateDialog(id, args) shows none. Here the dialog is built and prepared as Android does,
 * with args, and kept where Robolectric's dismissDialog and removeDialog find it.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

@Implements(Activity.class)
public class DeviceActivity extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		try {
			Field field = ShadowActivity.class.getDeclaredField("dialogForId");
			field.setAccessible(true);
			@SuppressWarnings("unchecked")
			Map<Integer, Dialog> dialogs = (Map<Integer, Dialog>) field.get(this);
			Dialog dialog = dialogs.get(id);
			if (dialog == null) {
				Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
				create.setAccessible(true);
				dialog = (Dialog) create.invoke(real, id, args);
				if (dialog == null) return false;
				dialogs.put(id, dialog);
			}
			Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
			prepare.setAccessible(true);
			prepare.invoke(real, id, dialog, args);
			dialog.show();
			return true;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

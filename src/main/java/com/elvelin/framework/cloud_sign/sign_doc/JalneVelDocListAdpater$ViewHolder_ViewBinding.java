/*
 * Binds the info, name and id TextViews of a list-row holder from its row view, failing with the
 * field name if one is absent. unbind clears the fields once and throws if it is called again.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import android.view.View;
import android.widget.TextView;

import com.shifeng.vip.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JalneVelDocListAdpater$ViewHolder_ViewBinding implements Unbinder {
  public JalneVelDocListAdpater.ViewHolder target;

  public JalneVelDocListAdpater$ViewHolder_ViewBinding(JalneVelDocListAdpater.ViewHolder target,
      View source) {
    this.target = target;

    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, com.shifeng.vip.R.id.name, "field 'name'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, com.shifeng.vip.R.id.id, "field 'id'", TextView.class);
  }

  @Override
  public void unbind() {
    JalneVelDocListAdpater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
    target.name = null;
    target.id = null;
  }
}

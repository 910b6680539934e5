/*
 * Wires a UserHomeFragment's profile fields and tap handlers to the views of its layout, in the
 * form ButterKnife's generated binders take. bind looks up each view by resource ID through the
 * Finder, casts it to the field's type and stores it on the target. For tappable rows it also
 * attaches a debounced listener that calls the matching target method. unbind clears the same
 * fields so the target stops holding views, but the listeners stay on the views. bind must run
 * once the layout exists and before the target reads any bound field.
 */
package gartanix.club.geton.layout.mine.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

/**
 * Sets up butter-knife annotation bindings.
 *
 * @param <T> Target class type.
 */
public class UserHomeFragment$$ViewBinder<T extends UserHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when source has no view with the ID, and castView throws when the view
   * is not of the field's type; the quoted text names the member in that error. A failure stops
   * bind at that step, so fields bound earlier keep their views and later ones stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weibo_ident, "field 'weiboIdent'");
    target.weiboIdent = finder.castView(view, R.id.weibo_ident, "field 'weiboIdent'");
    // wbIdent is stored without castView because the field takes a plain View. The same view also
    // gets the listener for the weiboIdent() method, which is distinct from the weiboIdent field
    // bound just above.
    view = finder.findRequiredView(source, R.id.mine_weibo_ident, "field 'wbIdent' and method 'weiboIdent'");
    target.wbIdent = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable posted by an
    // earlier click from any such listener has run, so a quick double tap calls the target method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; the listener keeps that
        // reference even after unbind.
        target.weiboIdent();
      }
    });
    view = finder.findRequiredView(source, R.id.weibo_ident_name, "field 'wbName'");
    target.wbName = finder.castView(view, R.id.weibo_ident_name, "field 'wbName'");
    view = finder.findRequiredView(source, R.id.mine_nickname, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.mine_nickname, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.mine_constelltion, "field 'constelltion'");
    target.constelltion = finder.castView(view, R.id.mine_constelltion, "field 'constelltion'");
    view = finder.findRequiredView(source, R.id.mine_age, "field 'age'");
    target.age = finder.castView(view, R.id.mine_age, "field 'age'");
    view = finder.findRequiredView(source, R.id.mine_geton_numb, "field 'getonNumb'");
    target.getonNumb = finder.castView(view, R.id.mine_geton_numb, "field 'getonNumb'");
    // The hobby, industry and zone fields share their names with click methods bound further down;
    // Java keeps fields and methods in separate namespaces, so both resolve.
    view = finder.findRequiredView(source, R.id.mine_hobby, "field 'hobby'");
    target.hobby = finder.castView(view, R.id.mine_hobby, "field 'hobby'");
    view = finder.findRequiredView(source, R.id.mine_industry, "field 'industry'");
    target.industry = finder.castView(view, R.id.mine_industry, "field 'industry'");
    view = finder.findRequiredView(source, R.id.mine_userSignStatus, "field 'userSignStatus'");
    target.userSignStatus = finder.castView(view, R.id.mine_userSignStatus, "field 'userSignStatus'");
    view = finder.findRequiredView(source, R.id.mine_registeDate, "field 'registeDate'");
    target.registeDate = finder.castView(view, R.id.mine_registeDate, "field 'registeDate'");
    view = finder.findRequiredView(source, R.id.mine_relation, "field 'relation'");
    target.relation = finder.castView(view, R.id.mine_relation, "field 'relation'");
    view = finder.findRequiredView(source, R.id.mine_device, "field 'device'");
    target.device = finder.castView(view, R.id.mine_device, "field 'device'");
    view = finder.findRequiredView(source, R.id.deviceLinear, "field 'deviceLinear'");
    target.deviceLinear = finder.castView(view, R.id.deviceLinear, "field 'deviceLinear'");
    view = finder.findRequiredView(source, R.id.mine_logo_certify, "field 'certify'");
    target.certify = finder.castView(view, R.id.mine_logo_certify, "field 'certify'");
    view = finder.findRequiredView(source, R.id.mine_logo_simallogo, "field 'smallLogo'");
    target.smallLogo = finder.castView(view, R.id.mine_logo_simallogo, "field 'smallLogo'");
    view = finder.findRequiredView(source, R.id.mine_star_star, "field 'star'");
    target.star = finder.castView(view, R.id.mine_star_star, "field 'star'");
    view = finder.findRequiredView(source, R.id.mine_zone, "field 'zone'");
    target.zone = finder.castView(view, R.id.mine_zone, "field 'zone'");
    // For rows that both fill a field and take taps, the view is cast into the field first, and
    // the listener is then set on that same view object.
    view = finder.findRequiredView(source, R.id.mine_nickname_linear, "field 'nicknameLinear' and method 'changenickname'");
    target.nicknameLinear = finder.castView(view, R.id.mine_nickname_linear, "field 'nicknameLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changenickname();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_geton_numb_linear, "field 'getonLinear' and method 'changescid'");
    target.getonLinear = finder.castView(view, R.id.mine_geton_numb_linear, "field 'getonLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changescid();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_age_linear, "field 'ageLinear' and method 'changeage'");
    target.ageLinear = finder.castView(view, R.id.mine_age_linear, "field 'ageLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeage();
      }
    });
    // constelltionLinear gets a field but, unlike the rows around it, no click handler.
    view = finder.findRequiredView(source, R.id.mine_constelltion_linear, "field 'constelltionLinear'");
    target.constelltionLinear = finder.castView(view, R.id.mine_constelltion_linear, "field 'constelltionLinear'");
    view = finder.findRequiredView(source, R.id.mine_userSignStatus_linear, "field 'userSignStatusLinear' and method 'setSignStatus'");
    target.userSignStatusLinear = finder.castView(view, R.id.mine_userSignStatus_linear, "field 'userSignStatusLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSignStatus();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_industry_linaer, "field 'industryLinear' and method 'industry'");
    target.industryLinear = finder.castView(view, R.id.mine_industry_linaer, "field 'industryLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.industry();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_zone_linear, "field 'zoneLinear' and method 'zone'");
    target.zoneLinear = finder.castView(view, R.id.mine_zone_linear, "field 'zoneLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.zone();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_hobby_linear, "field 'hobbyLinear' and method 'hobby'");
    target.hobbyLinear = finder.castView(view, R.id.mine_hobby_linear, "field 'hobbyLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hobby();
      }
    });
    // The img* fields and the addGroup views are plain lookups with no handlers attached.
    view = finder.findRequiredView(source, R.id.img_logo, "field 'imgLogo'");
    target.imgLogo = finder.castView(view, R.id.img_logo, "field 'imgLogo'");
    view = finder.findRequiredView(source, R.id.img_scid, "field 'imgScId'");
    target.imgScId = finder.castView(view, R.id.img_scid, "field 'imgScId'");
    view = finder.findRequiredView(source, R.id.img_userSingnStatus, "field 'imgUserSingnStatus'");
    target.imgUserSingnStatus = finder.castView(view, R.id.img_userSingnStatus, "field 'imgUserSingnStatus'");
    view = finder.findRequiredView(source, R.id.img_industry, "field 'imgIndustry'");
    target.imgIndustry = finder.castView(view, R.id.img_industry, "field 'imgIndustry'");
    view = finder.findRequiredView(source, R.id.img_zone, "field 'imgZone'");
    target.imgZone = finder.castView(view, R.id.img_zone, "field 'imgZone'");
    view = finder.findRequiredView(source, R.id.img_hobby, "field 'imgHobby'");
    target.imgHobby = finder.castView(view, R.id.img_hobby, "field 'imgHobby'");
    view = finder.findRequiredView(source, R.id.addGroup, "field 'addGroup'");
    target.addGroup = finder.castView(view, R.id.addGroup, "field 'addGroup'");
    view = finder.findRequiredView(source, R.id.addGroupLinear, "field 'addGroupLinear'");
    target.addGroupLinear = finder.castView(view, R.id.addGroupLinear, "field 'addGroupLinear'");
    // mine_star_userstar and mine_logo_userlogo get only listeners and no fields, so they skip
    // castView and have nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.mine_star_userstar, "method 'userstar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userstar();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_logo_userlogo, "method 'userlogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userlogo();
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null, in the same order, so the target drops its
   * view references once its views go away. It does not detach click listeners, and views bound
   * only for a method need no step here.
   */
  @Override public void unbind(T target) {
    target.weiboIdent = null;
    target.wbIdent = null;
    target.wbName = null;
    target.nickName = null;
    target.constelltion = null;
    target.age = null;
    target.getonNumb = null;
    target.hobby = null;
    target.industry = null;
    target.userSignStatus = null;
    target.registeDate = null;
    target.relation = null;
    target.device = null;
    target.deviceLinear = null;
    target.certify = null;
    target.smallLogo = null;
    target.star = null;
    target.zone = null;
    target.nicknameLinear = null;
    target.getonLinear = null;
    target.ageLinear = null;
    target.constelltionLinear = null;
    target.userSignStatusLinear = null;
    target.industryLinear = null;
    target.zoneLinear = null;
    target.hobbyLinear = null;
    target.imgLogo = null;
    target.imgScId = null;
    target.imgUserSingnStatus = null;
    target.imgIndustry = null;
    target.imgZone = null;
    target.imgHobby = null;
    target.addGroup = null;
    target.addGroupLinear = null;
  }
}

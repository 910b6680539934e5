/*
 * Holds the user's search filter as one shared instance. It has a sex code (0 any, 1 male, 2
 * female), car and icon flags, and a none flag that is true when nothing is chosen. Each setter
 * returns false and does nothing when the state would not change. Otherwise it rewrites every flag
 * together and hands the object to Provider.commit. getFilterType reduces the combination to one
 * FilterType, which both getResId and getIcon switch on to pick the selected view id and the
 * toolbar image.
 */
package gartanix.club.geton.module;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.inject.ProvidedBy;
import com.google.inject.Singleton;

import expand.guice.provide.ProfileProvider;

import gartanix.club.geton.R;
import gartanix.club.geton.module.base.AppRequest;

@ProvidedBy(SearchFilter.Provider.class)
@Singleton
public class SearchFilter {
  /**
   * Checks run in priority order. none wins first. A set sex combined with car or icon gives
   * custom, and sex 2 alone gives female. Car together with icon gives custom. When none is false
   * and sex, car and icon are all clear, it falls through to icon.
   */
  public FilterType getFilterType() {
    if (none) {
      return FilterType.none;
    }
    if (sex != 0) {
      if (car || icon) {
        return FilterType.custom;
      }
      return sex == 1 ? FilterType.male : FilterType.female;
    }
    if (car) {
      if (icon) {
        return FilterType.custom;
      }
      return FilterType.car;
    }
    return FilterType.icon;
  }

  public boolean setNone() {
    if (none) {
      return false;
    }
    none = true;
    sex = 0;
    car = false;
    icon = false;
    commit();
    return true;
  }

  public boolean setMale() {
    if (sex == 1 && !car && !icon) {
      return false;
    }
    none = false;
    sex = 1;
    car = false;
    icon = false;
    commit();
    return true;
  }

  public boolean setFemale() {
    if (sex == 2 && !car && !icon) {
      return false;
    }
    none = false;
    sex = 2;
    car = false;
    icon = false;
    commit();
    return true;
  }

  /**
   * Refused when car is already the only criterion. It is also refused unless the account has
   * gender 0 with photoIdentStatus 1, or has carIdentStatus 1. For example, gender 1 with
   * carIdentStatus 0 returns false and leaves the filter as it was.
   */
  public boolean setCar(Context context) {
    if (car && sex == 0 && !icon) {
      return false;
    }
    if (!(mAccount.gender == 0 && mAccount.photoIdentStatus == 1)
        && mAccount.carIdentStatus != 1) {
      return false;
    }
    none = false;
    sex = 0;
    car = true;
    icon = false;
    commit();
    return true;
  }

  /**
   * Same gate as setCar, but this one selects the icon-only filter.
   */
  public boolean setIcon(Context context) {
    if (icon && sex == 0 && !car) {
      return false;
    }
    if (!(mAccount.gender == 0 && mAccount.photoIdentStatus == 1)
        && mAccount.carIdentStatus != 1) {
      return false;
    }
    none = false;
    sex = 0;
    car = false;
    icon = true;
    commit();
    return true;
  }

  /**
   * Only sex, car and icon are compared. none is derived afterwards, so setCustom(0, false, false)
   * leaves none true, which reads back as FilterType.none.
   */
  public boolean setCustom(int sex, boolean car, boolean icon) {
    if (this.sex == sex && this.car == car && this.icon == icon) {
      return false;
    }
    this.sex = sex;
    this.car = car;
    this.icon = icon;
    none = sex == 0 && !car && !icon;
    commit();
    return true;
  }

  @Expose
  public int sex;

  @Expose
  public boolean car;

  @Expose
  public boolean icon;

  /**
   * Kept in step by every setter and by the constructor, so getFilterType can test it first.
   */
  boolean none;

  public int getResId() {
    switch (getFilterType()) {
      case none:
        return R.id.all;
      case male:
        return R.id.only_male;
      case female:
        return R.id.only_female;
      case icon:
        return R.id.icon_ident;
      case car:
        return R.id.car_ident;
      case custom:
        return R.id.custom;
      default:
        return R.id.all;
    }
  }

  public int getIcon() {
    switch (getFilterType()) {
      case none:
        return R.mipmap.top_filt_all;
      case male:
        return R.drawable.top_filter_man;
      case female:
        return R.drawable.top_filter_women;
      default:
        return R.drawable.top_filter_right;
    }
  }

  /**
   * The server takes "1" for male and "0" for female. Sex 0, or any other value, sends an empty
   * string.
   */
  public String getSexParam() {
    switch (sex) {
      case 1:
        return "1";
      case 2:
        return "0";
      default:
        return "";
    }
  }

  /**
   * Read from the static AppRequest.sAccount when the instance is built. If a different Account
   * object is assigned later, this field does not change.
   */
  Account mAccount = AppRequest.sAccount;

  /**
   * A new object with no criteria set is marked none, so getFilterType reports none rather than
   * falling through to icon.
   */
  public SearchFilter() {
    if (!none && sex == 0 && !car && !icon) {
      none = true;
    }
  }

  public void commit() {
    Provider.commit(this);
  }

  public enum FilterType {
    none, male, female, car, icon, custom
  }

  @Singleton
  public static class Provider extends ProfileProvider<SearchFilter> {
    public Provider() {
      super();
    }

  }
}

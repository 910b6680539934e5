// Stand-in for Umeng's SocializeEntity: the share entity of a UMSocialService.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

/*
 * Holds the image repository and logger filled in by Dagger field injection, along with a set of
 * profile picture URLs.
 */
package net.renroria.mobile.android.facebook.util;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.log.Logger;

public class ProfilePictureCacheCleaner {

    @Inject
    ImageRepository imageRepo;

    @Inject
    Logger log;

    Set<String> profilePictureUrlSet = new HashSet<String>();

}

/*
 * Plugs preview-animation parsing into the ThemeParser scheme for one file and phone model. Lean
 * and fat parsing are the same here: parseLean calls parseFat, which builds a new
 * PreviewAnimationParser on each call. It passes that parser the theme, the file given to the base
 * constructor as returned by getParseFile, and the phone model.
 */
package com.nokia.themeapp.preview;

import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeAppParserException;
import com.nokia.themeapp.parser.ThemeParser;
import com.nokia.themeapp.parser.ThemeReader;

import java.util.List;


public class ThemePreviewAnimationParser extends ThemeParser{
	
    private String phoneModel;	

	public ThemePreviewAnimationParser(String previewIdsFile, String phoneModel) throws ThemeAppParserException{
		super(previewIdsFile);
		this.phoneModel = phoneModel;
	}

	@Override
	public void parseLean(S60Theme theme) throws ThemeAppParserException {
		parseFat(theme);
	}
	
	@Override
	public void parseFat(S60Theme theme) throws ThemeAppParserException {
		new PreviewAnimationParser().initializeParser(theme, getParseFile(), phoneModel);
	}
	
	/**
	 * Builds full theme info through ThemeReader and walks every element of every preview screen
	 * without output, so it only checks that the parse and the casts succeed; any failure is
	 * printed.
	 */
	public static void main(String[] args) {
	
		try {
			PreviewElement previewElement = null;
			ThemeReader themeReader = new ThemeReader();
			S60Theme theme = new S60Theme();
			List images = themeReader.buildFullInfo().getThemePreview().getPreviewImagesList();
			List composites;
			if (images != null && images.size() > 0) {
				for(int i=0; i < images.size(); i ++) {
					composites = ((PreviewImage)images.get(i)).getChildren();
					if (composites == null || composites.size() <= 0)
						continue;
					for (int j = 0; j < composites.size(); j++) {
						previewElement = (PreviewElement)composites.get(j);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	
	}
}

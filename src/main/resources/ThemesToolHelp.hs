<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- Help set opened by general/ThemeToolHelp (HelpSet.findHelpSet(null, "ThemesToolHelp.hs")).
     The ids a component opens come from data/config/HelpLocale.properties. -->
<helpset version="2.0">
  <title>Theme Tool Help</title>
  <maps>
    <homeID>introduction</homeID>
    <mapref location="help/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>help/TOC.xml</data>
  </view>
  <view>
    <name>Index</name>
    <label>Index</label>
    <type>javax.help.IndexView</type>
    <data>help/Index.xml</data>
  </view>
</helpset>

package com.nokia.themeapp.creationview.creationtoolbox.color;

import java.awt.image.IndexColorModel;

/**
 * Holds two shared 256-entry, 8-bit colour tables. Both are built once when the class is
 * initialised and then handed out as the same instance to every caller.
 */
public class ColourPalette {

    /**
     * Each builder fills only its own local arrays, so the two fields would come out the same if
     * their declaration order were swapped.
     */
    public static final IndexColorModel WEB_SAFE_PALETTE = ColourPalette.createWebSafePalette();
    public static final IndexColorModel NOKIA_BITMAP_PALETTE = ColourPalette.createNokiaBitmapPalette();

    /**
     * Create the web-safe palette IndexColorModel
     */
    private static IndexColorModel createWebSafePalette() {
        // Indices 0–215 hold a 6x6x6 cube, and each channel steps through 255, 204, 153, 102, 51
        // and 0. The index is 36*ri + 6*gi + bi, with each level number from 0 (255) to 5 (0). For
        // example, 43 = 36*1 + 6*1 + 1 gives 204,204,204.
        byte r[] = new byte[256];
        byte g[] = new byte[256];
        byte b[] = new byte[256];
        // Java bytes are signed, so components above 127 are written as negatives. (byte)-1 reads
        // back as 255, -52 as 204 and -103 as 153, because IndexColorModel treats each byte as
        // unsigned. The values 102, 51 and 0 fit as they are.
        r[0]=(byte)-1; g[0]=(byte)-1; b[0]=(byte)-1; // white
        r[1]=(byte)-1; g[1]=(byte)-1; b[1]=(byte)-52; // IG A1
        r[2]=(byte)-1; g[2]=(byte)-1; b[2]=(byte)-103; // IG A2
        r[3]=(byte)-1; g[3]=(byte)-1; b[3]=(byte)102; // IG A3
        r[4]=(byte)-1; g[4]=(byte)-1; b[4]=(byte)51; // IG A4
        r[5]=(byte)-1; g[5]=(byte)-1; b[5]=(byte)0; // IG A5
        r[6]=(byte)-1; g[6]=(byte)-52; b[6]=(byte)-1; // IG B1
        r[7]=(byte)-1; g[7]=(byte)-52; b[7]=(byte)-52; // IG B2
        r[8]=(byte)-1; g[8]=(byte)-52; b[8]=(byte)-103; // IG B3
        r[9]=(byte)-1; g[9]=(byte)-52; b[9]=(byte)102; // IG B4
        r[10]=(byte)-1; g[10]=(byte)-52; b[10]=(byte)51; // IG B5
        r[11]=(byte)-1; g[11]=(byte)-52; b[11]=(byte)0; // IG B6
        r[12]=(byte)-1; g[12]=(byte)-103; b[12]=(byte)-1; // IG C1
        r[13]=(byte)-1; g[13]=(byte)-103; b[13]=(byte)-52; // IG C2
        r[14]=(byte)-1; g[14]=(byte)-103; b[14]=(byte)-103; // IG C3
        r[15]=(byte)-1; g[15]=(byte)-103; b[15]=(byte)102; // IG C4
        r[16]=(byte)-1; g[16]=(byte)-103; b[16]=(byte)51; // IG C5
        r[17]=(byte)-1; g[17]=(byte)-103; b[17]=(byte)0; // IG C6
        r[18]=(byte)-1; g[18]=(byte)102; b[18]=(byte)-1; // IG D1
        r[19]=(byte)-1; g[19]=(byte)102; b[19]=(byte)-52; // IG D2
        r[20]=(byte)-1; g[20]=(byte)102; b[20]=(byte)-103; // IG D3
        r[21]=(byte)-1; g[21]=(byte)102; b[21]=(byte)102; // IG D4
        r[22]=(byte)-1; g[22]=(byte)102; b[22]=(byte)51; // IG D5
        r[23]=(byte)-1; g[23]=(byte)102; b[23]=(byte)0; // IG D6
        r[24]=(byte)-1; g[24]=(byte)51; b[24]=(byte)-1; // IG E1
        r[25]=(byte)-1; g[25]=(byte)51; b[25]=(byte)-52; // IG E2
        r[26]=(byte)-1; g[26]=(byte)51; b[26]=(byte)-103; // IG E3
        r[27]=(byte)-1; g[27]=(byte)51; b[27]=(byte)102; // IG E4
        r[28]=(byte)-1; g[28]=(byte)51; b[28]=(byte)51; // IG E5
        r[29]=(byte)-1; g[29]=(byte)51; b[29]=(byte)0; // IG E6
        r[30]=(byte)-1; g[30]=(byte)0; b[30]=(byte)-1; // IG F1
        r[31]=(byte)-1; g[31]=(byte)0; b[31]=(byte)-52; // IG F2
        r[32]=(byte)-1; g[32]=(byte)0; b[32]=(byte)-103; // IG F3
        r[33]=(byte)-1; g[33]=(byte)0; b[33]=(byte)102; // IG F4
        r[34]=(byte)-1; g[34]=(byte)0; b[34]=(byte)51; // IG F5
        r[35]=(byte)-1; g[35]=(byte)0; b[35]=(byte)0; // IG F6
        r[36]=(byte)-52; g[36]=(byte)-1; b[36]=(byte)-1; // IG G1
        r[37]=(byte)-52; g[37]=(byte)-1; b[37]=(byte)-52; // IG G2
        r[38]=(byte)-52; g[38]=(byte)-1; b[38]=(byte)-103; // IG G3
        r[39]=(byte)-52; g[39]=(byte)-1; b[39]=(byte)102; // IG G4
        r[40]=(byte)-52; g[40]=(byte)-1; b[40]=(byte)51; // IG G5
        r[41]=(byte)-52; g[41]=(byte)-1; b[41]=(byte)0; // IG G6
        r[42]=(byte)-52; g[42]=(byte)-52; b[42]=(byte)-1; // IG H1
        r[43]=(byte)-52; g[43]=(byte)-52; b[43]=(byte)-52; // IG H2
        r[44]=(byte)-52; g[44]=(byte)-52; b[44]=(byte)-103; // IG H3
        r[45]=(byte)-52; g[45]=(byte)-52; b[45]=(byte)102; // IG H4
        r[46]=(byte)-52; g[46]=(byte)-52; b[46]=(byte)51; // IG H5
        r[47]=(byte)-52; g[47]=(byte)-52; b[47]=(byte)0; // IG H6
        r[48]=(byte)-52; g[48]=(byte)-103; b[48]=(byte)-1; // IG I1
        r[49]=(byte)-52; g[49]=(byte)-103; b[49]=(byte)-52; // IG I2
        r[50]=(byte)-52; g[50]=(byte)-103; b[50]=(byte)-103; // IG I3
        r[51]=(byte)-52; g[51]=(byte)-103; b[51]=(byte)102; // IG I4
        r[52]=(byte)-52; g[52]=(byte)-103; b[52]=(byte)51; // IG I5
        r[53]=(byte)-52; g[53]=(byte)-103; b[53]=(byte)0; // IG I6
        r[54]=(byte)-52; g[54]=(byte)102; b[54]=(byte)-1; // IG J1
        r[55]=(byte)-52; g[55]=(byte)102; b[55]=(byte)-52; // IG J2
        r[56]=(byte)-52; g[56]=(byte)102; b[56]=(byte)-103; // IG J3
        r[57]=(byte)-52; g[57]=(byte)102; b[57]=(byte)102; // IG J4
        r[58]=(byte)-52; g[58]=(byte)102; b[58]=(byte)51; // IG J5
        r[59]=(byte)-52; g[59]=(byte)102; b[59]=(byte)0; // IG J6
        r[60]=(byte)-52; g[60]=(byte)51; b[60]=(byte)-1; // IG K1
        r[61]=(byte)-52; g[61]=(byte)51; b[61]=(byte)-52; // IG K2
        r[62]=(byte)-52; g[62]=(byte)51; b[62]=(byte)-103; // IG K3
        r[63]=(byte)-52; g[63]=(byte)51; b[63]=(byte)102; // IG K4
        r[64]=(byte)-52; g[64]=(byte)51; b[64]=(byte)51; // IG K5
        r[65]=(byte)-52; g[65]=(byte)51; b[65]=(byte)0; // IG K6
        r[66]=(byte)-52; g[66]=(byte)0; b[66]=(byte)-1; // IG L1
        r[67]=(byte)-52; g[67]=(byte)0; b[67]=(byte)-52; // IG L2
        r[68]=(byte)-52; g[68]=(byte)0; b[68]=(byte)-103; // IG L3
        r[69]=(byte)-52; g[69]=(byte)0; b[69]=(byte)102; // IG L4
        r[70]=(byte)-52; g[70]=(byte)0; b[70]=(byte)51; // IG L5
        r[71]=(byte)-52; g[71]=(byte)0; b[71]=(byte)0; // IG L6
        r[72]=(byte)-103; g[72]=(byte)-1; b[72]=(byte)-1; // IG M1
        r[73]=(byte)-103; g[73]=(byte)-1; b[73]=(byte)-52; // IG M2
        r[74]=(byte)-103; g[74]=(byte)-1; b[74]=(byte)-103; // IG M3
        r[75]=(byte)-103; g[75]=(byte)-1; b[75]=(byte)102; // IG M4
        r[76]=(byte)-103; g[76]=(byte)-1; b[76]=(byte)51; // IG M5
        r[77]=(byte)-103; g[77]=(byte)-1; b[77]=(byte)0; // IG M6
        r[78]=(byte)-103; g[78]=(byte)-52; b[78]=(byte)-1; // IG N1
        r[79]=(byte)-103; g[79]=(byte)-52; b[79]=(byte)-52; // IG N2
        r[80]=(byte)-103; g[80]=(byte)-52; b[80]=(byte)-103; // IG N3
        r[81]=(byte)-103; g[81]=(byte)-52; b[81]=(byte)102; // IG N4
        r[82]=(byte)-103; g[82]=(byte)-52; b[82]=(byte)51; // IG N5
        r[83]=(byte)-103; g[83]=(byte)-52; b[83]=(byte)0; // IG N6
        r[84]=(byte)-103; g[84]=(byte)-103; b[84]=(byte)-1; // IG O1
        r[85]=(byte)-103; g[85]=(byte)-103; b[85]=(byte)-52; // IG O2
        r[86]=(byte)-103; g[86]=(byte)-103; b[86]=(byte)-103; // IG O3
        r[87]=(byte)-103; g[87]=(byte)-103; b[87]=(byte)102; // IG O4
        r[88]=(byte)-103; g[88]=(byte)-103; b[88]=(byte)51; // IG O5
        r[89]=(byte)-103; g[89]=(byte)-103; b[89]=(byte)0; // IG O6
        r[90]=(byte)-103; g[90]=(byte)102; b[90]=(byte)-1; // IG P1
        r[91]=(byte)-103; g[91]=(byte)102; b[91]=(byte)-52; // IG P2
        r[92]=(byte)-103; g[92]=(byte)102; b[92]=(byte)-103; // IG P3
        r[93]=(byte)-103; g[93]=(byte)102; b[93]=(byte)102; // IG P4
        r[94]=(byte)-103; g[94]=(byte)102; b[94]=(byte)51; // IG P5
        r[95]=(byte)-103; g[95]=(byte)102; b[95]=(byte)0; // IG P6
        r[96]=(byte)-103; g[96]=(byte)51; b[96]=(byte)-1; // IG Q1
        r[97]=(byte)-103; g[97]=(byte)51; b[97]=(byte)-52; // IG Q2
        r[98]=(byte)-103; g[98]=(byte)51; b[98]=(byte)-103; // IG Q3
        r[99]=(byte)-103; g[99]=(byte)51; b[99]=(byte)102; // IG Q4
        r[100]=(byte)-103; g[100]=(byte)51; b[100]=(byte)51; // IG Q5
        r[101]=(byte)-103; g[101]=(byte)51; b[101]=(byte)0; // IG Q6
        r[102]=(byte)-103; g[102]=(byte)0; b[102]=(byte)-1; // IG R1
        r[103]=(byte)-103; g[103]=(byte)0; b[103]=(byte)-52; // IG R2
        r[104]=(byte)-103; g[104]=(byte)0; b[104]=(byte)-103; // IG R3
        r[105]=(byte)-103; g[105]=(byte)0; b[105]=(byte)102; // IG R4
        r[106]=(byte)-103; g[106]=(byte)0; b[106]=(byte)51; // IG R5
        r[107]=(byte)-103; g[107]=(byte)0; b[107]=(byte)0; // IG R6
        r[108]=(byte)102; g[108]=(byte)-1; b[108]=(byte)-1; // IG S1
        r[109]=(byte)102; g[109]=(byte)-1; b[109]=(byte)-52; // IG S2
        r[110]=(byte)102; g[110]=(byte)-1; b[110]=(byte)-103; // IG S3
        r[111]=(byte)102; g[111]=(byte)-1; b[111]=(byte)102; // IG S4
        r[112]=(byte)102; g[112]=(byte)-1; b[112]=(byte)51; // IG S5
        r[113]=(byte)102; g[113]=(byte)-1; b[113]=(byte)0; // IG S6
        r[114]=(byte)102; g[114]=(byte)-52; b[114]=(byte)-1; // IG T1
        r[115]=(byte)102; g[115]=(byte)-52; b[115]=(byte)-52; // IG T2
        r[116]=(byte)102; g[116]=(byte)-52; b[116]=(byte)-103; // IG T3
        r[117]=(byte)102; g[117]=(byte)-52; b[117]=(byte)102; // IG T4
        r[118]=(byte)102; g[118]=(byte)-52; b[118]=(byte)51; // IG T5
        r[119]=(byte)102; g[119]=(byte)-52; b[119]=(byte)0; // IG T6
        r[120]=(byte)102; g[120]=(byte)-103; b[120]=(byte)-1; // IG U1
        r[121]=(byte)102; g[121]=(byte)-103; b[121]=(byte)-52; // IG U2
        r[122]=(byte)102; g[122]=(byte)-103; b[122]=(byte)-103; // IG U3
        r[123]=(byte)102; g[123]=(byte)-103; b[123]=(byte)102; // IG U4
        r[124]=(byte)102; g[124]=(byte)-103; b[124]=(byte)51; // IG U5
        r[125]=(byte)102; g[125]=(byte)-103; b[125]=(byte)0; // IG U6
        r[126]=(byte)102; g[126]=(byte)102; b[126]=(byte)-1; // IG V1
        r[127]=(byte)102; g[127]=(byte)102; b[127]=(byte)-52; // IG V2
        r[128]=(byte)102; g[128]=(byte)102; b[128]=(byte)-103; // IG V3
        r[129]=(byte)102; g[129]=(byte)102; b[129]=(byte)102; // IG V4
        r[130]=(byte)102; g[130]=(byte)102; b[130]=(byte)51; // IG V5
        r[131]=(byte)102; g[131]=(byte)102; b[131]=(byte)0; // IG V6
        r[132]=(byte)102; g[132]=(byte)51; b[132]=(byte)-1; // IG W1
        r[133]=(byte)102; g[133]=(byte)51; b[133]=(byte)-52; // IG W2
        r[134]=(byte)102; g[134]=(byte)51; b[134]=(byte)-103; // IG W3
        r[135]=(byte)102; g[135]=(byte)51; b[135]=(byte)102; // IG W4
        r[136]=(byte)102; g[136]=(byte)51; b[136]=(byte)51; // IG W5
        r[137]=(byte)102; g[137]=(byte)51; b[137]=(byte)0; // IG W6
        r[138]=(byte)102; g[138]=(byte)0; b[138]=(byte)-1; // IG X1
        r[139]=(byte)102; g[139]=(byte)0; b[139]=(byte)-52; // IG X2
        r[140]=(byte)102; g[140]=(byte)0; b[140]=(byte)-103; // IG X3
        r[141]=(byte)102; g[141]=(byte)0; b[141]=(byte)102; // IG X4
        r[142]=(byte)102; g[142]=(byte)0; b[142]=(byte)51; // IG X5
        r[143]=(byte)102; g[143]=(byte)0; b[143]=(byte)0; // IG X6
        r[144]=(byte)51; g[144]=(byte)-1; b[144]=(byte)-1; // IG Y1
        r[145]=(byte)51; g[145]=(byte)-1; b[145]=(byte)-52; // IG Y2
        r[146]=(byte)51; g[146]=(byte)-1; b[146]=(byte)-103; // IG Y3
        r[147]=(byte)51; g[147]=(byte)-1; b[147]=(byte)102; // IG Y4
        r[148]=(byte)51; g[148]=(byte)-1; b[148]=(byte)51; // IG Y5
        r[149]=(byte)51; g[149]=(byte)-1; b[149]=(byte)0; // IG Y6
        r[150]=(byte)51; g[150]=(byte)-52; b[150]=(byte)-1; // IG Z1
        r[151]=(byte)51; g[151]=(byte)-52; b[151]=(byte)-52; // IG Z2
        r[152]=(byte)51; g[152]=(byte)-52; b[152]=(byte)-103; // IG Z3
        r[153]=(byte)51; g[153]=(byte)-52; b[153]=(byte)102; // IG Z4
        r[154]=(byte)51; g[154]=(byte)-52; b[154]=(byte)51; // IG Z5
        r[155]=(byte)51; g[155]=(byte)-52; b[155]=(byte)0; // IG Z6
        r[156]=(byte)51; g[156]=(byte)-103; b[156]=(byte)-1; // IG AA1
        r[157]=(byte)51; g[157]=(byte)-103; b[157]=(byte)-52; // IG AA2
        r[158]=(byte)51; g[158]=(byte)-103; b[158]=(byte)-103; // IG AA3
        r[159]=(byte)51; g[159]=(byte)-103; b[159]=(byte)102; // IG AA4
        r[160]=(byte)51; g[160]=(byte)-103; b[160]=(byte)51; // IG AA5
        r[161]=(byte)51; g[161]=(byte)-103; b[161]=(byte)0; // IG AA6
        r[162]=(byte)51; g[162]=(byte)102; b[162]=(byte)-1; // IG AB1
        r[163]=(byte)51; g[163]=(byte)102; b[163]=(byte)-52; // IG AB2
        r[164]=(byte)51; g[164]=(byte)102; b[164]=(byte)-103; // IG AB3
        r[165]=(byte)51; g[165]=(byte)102; b[165]=(byte)102; // IG AB4
        r[166]=(byte)51; g[166]=(byte)102; b[166]=(byte)51; // IG AB5
        r[167]=(byte)51; g[167]=(byte)102; b[167]=(byte)0; // IG AB6
        r[168]=(byte)51; g[168]=(byte)51; b[168]=(byte)-1; // IG AC1
        r[169]=(byte)51; g[169]=(byte)51; b[169]=(byte)-52; // IG AC2
        r[170]=(byte)51; g[170]=(byte)51; b[170]=(byte)-103; // IG AC3
        r[171]=(byte)51; g[171]=(byte)51; b[171]=(byte)102; // IG AC4
        r[172]=(byte)51; g[172]=(byte)51; b[172]=(byte)51; // IG AC5
        r[173]=(byte)51; g[173]=(byte)51; b[173]=(byte)0; // IG AC6
        r[174]=(byte)51; g[174]=(byte)0; b[174]=(byte)-1; // IG AD1
        r[175]=(byte)51; g[175]=(byte)0; b[175]=(byte)-52; // IG AD2
        r[176]=(byte)51; g[176]=(byte)0; b[176]=(byte)-103; // IG AD3
        r[177]=(byte)51; g[177]=(byte)0; b[177]=(byte)102; // IG AD4
        r[178]=(byte)51; g[178]=(byte)0; b[178]=(byte)51; // IG AD5
        r[179]=(byte)51; g[179]=(byte)0; b[179]=(byte)0; // IG AD6
        r[180]=(byte)0; g[180]=(byte)-1; b[180]=(byte)-1; // IG AE1
        r[181]=(byte)0; g[181]=(byte)-1; b[181]=(byte)-52; // IG AE2
        r[182]=(byte)0; g[182]=(byte)-1; b[182]=(byte)-103; // IG AE3
        r[183]=(byte)0; g[183]=(byte)-1; b[183]=(byte)102; // IG AE4
        r[184]=(byte)0; g[184]=(byte)-1; b[184]=(byte)51; // IG AE5
        r[185]=(byte)0; g[185]=(byte)-1; b[185]=(byte)0; // IG AE6
        r[186]=(byte)0; g[186]=(byte)-52; b[186]=(byte)-1; // IG AF1
        r[187]=(byte)0; g[187]=(byte)-52; b[187]=(byte)-52; // IG AF2
        r[188]=(byte)0; g[188]=(byte)-52; b[188]=(byte)-103; // IG AF3
        r[189]=(byte)0; g[189]=(byte)-52; b[189]=(byte)102; // IG AF4
        r[190]=(byte)0; g[190]=(byte)-52; b[190]=(byte)51; // IG AF5
        r[191]=(byte)0; g[191]=(byte)-52; b[191]=(byte)0; // IG AF6
        r[192]=(byte)0; g[192]=(byte)-103; b[192]=(byte)-1; // IG AG1
        r[193]=(byte)0; g[193]=(byte)-103; b[193]=(byte)-52; // IG AG2
        r[194]=(byte)0; g[194]=(byte)-103; b[194]=(byte)-103; // IG AG3
        r[195]=(byte)0; g[195]=(byte)-103; b[195]=(byte)102; // IG AG4
        r[196]=(byte)0; g[196]=(byte)-103; b[196]=(byte)51; // IG AG5
        r[197]=(byte)0; g[197]=(byte)-103; b[197]=(byte)0; // IG AG6
        r[198]=(byte)0; g[198]=(byte)102; b[198]=(byte)-1; // IG AH1
        r[199]=(byte)0; g[199]=(byte)102; b[199]=(byte)-52; // IG AH2
        r[200]=(byte)0; g[200]=(byte)102; b[200]=(byte)-103; // IG AH3
        r[201]=(byte)0; g[201]=(byte)102; b[201]=(byte)102; // IG AH4
        r[202]=(byte)0; g[202]=(byte)102; b[202]=(byte)51; // IG AH5
        r[203]=(byte)0; g[203]=(byte)102; b[203]=(byte)0; // IG AH6
        r[204]=(byte)0; g[204]=(byte)51; b[204]=(byte)-1; // IG AI1
        r[205]=(byte)0; g[205]=(byte)51; b[205]=(byte)-52; // IG AI2
        r[206]=(byte)0; g[206]=(byte)51; b[206]=(byte)-103; // IG AI3
        r[207]=(byte)0; g[207]=(byte)51; b[207]=(byte)102; // IG AI4
        r[208]=(byte)0; g[208]=(byte)51; b[208]=(byte)51; // IG AI5
        r[209]=(byte)0; g[209]=(byte)51; b[209]=(byte)0; // IG AI6
        r[210]=(byte)0; g[210]=(byte)0; b[210]=(byte)-1; // IG AJ1
        r[211]=(byte)0; g[211]=(byte)0; b[211]=(byte)-52; // IG AJ2
        r[212]=(byte)0; g[212]=(byte)0; b[212]=(byte)-103; // IG AJ3
        r[213]=(byte)0; g[213]=(byte)0; b[213]=(byte)102; // IG AJ4
        r[214]=(byte)0; g[214]=(byte)0; b[214]=(byte)51; // IG AJ5
        r[215]=(byte)0; g[215]=(byte)0; b[215]=(byte)0; // IG AJ6
        // None of these greys repeats a cube entry, since the cube only uses multiples of 51 and
        // 238, 221, 187, 170, 136, 119, 85, 68, 34 and 17 are not. Here -18 reads back as 238 and
        // -120 as 136.
        r[216]=(byte)-18; g[216]=(byte)-18; b[216]=(byte)-18; // #EEEEEE Gray 93
        r[217]=(byte)-35; g[217]=(byte)-35; b[217]=(byte)-35; // #DDDDDD Gray 87
        r[218]=(byte)-69; g[218]=(byte)-69; b[218]=(byte)-69; // #BBBBBB Gray 73
        r[219]=(byte)-86; g[219]=(byte)-86; b[219]=(byte)-86; // #AAAAAA Gray 66
        r[220]=(byte)-120; g[220]=(byte)-120; b[220]=(byte)-120; // #888888 Gray 53
        r[221]=(byte)119; g[221]=(byte)119; b[221]=(byte)119; // #777777 Gray 47
        r[222]=(byte)85; g[222]=(byte)85; b[222]=(byte)85; // #555555 Gray 33
        r[223]=(byte)68; g[223]=(byte)68; b[223]=(byte)68; // #444444 Gray 26
        r[224]=(byte)34; g[224]=(byte)34; b[224]=(byte)34; // #222222 Gray 13
        r[225]=(byte)17; g[225]=(byte)17; b[225]=(byte)17; // #111111 Gray 07
        // Passing r.length ties the table size to the arrays, so all 256 entries become colours,
        // including the unset black ones. With no alpha argument every entry is opaque. For
        // example, getRGB(43) gives 0xFFCCCCCC.
        return new java.awt.image.IndexColorModel( 8 ,r.length ,r ,g ,b );        
    }

    /**
     * Create the Nokia bitmap palette IndexColorModel
     */
    private static IndexColorModel createNokiaBitmapPalette() {
      // Only indices 0, 226–241 and 253–255 are assigned. Indices 1–225 and 242–252 stay zero and
      // decode as black.
      byte r[] = new byte[256];
      byte g[] = new byte[256];
      byte b[] = new byte[256];
      
      // The channels are assigned in b, g, r order here, unlike the web-safe table. Each array
      // still receives only its own channel, so the resulting colours are unaffected.
      b[0]=(byte)0xFF; g[0]=(byte)0xFF; r[0]=(byte)0xFF; // White
      // The range 226–241 is not sorted by brightness (237 is 102, then 238 is 119), and several
      // shades repeat: 204 at 229/230, 187 at 231/232, 153 at 234–236 and 68 at 240/241. Code that
      // maps an index to a shade must read the table rather than assume an order.
      b[226]=(byte)245; g[226]=(byte)245; r[226]=(byte)245; // #F5F5F5 Gray 96
      b[227]=(byte)238; g[227]=(byte)238; r[227]=(byte)238; // #EEEEEE Gray 93
      b[228]=(byte)221; g[228]=(byte)221; r[228]=(byte)221; // #DDDDDD Gray 87
      b[229]=(byte)204; g[229]=(byte)204; r[229]=(byte)204; // #CCCCCC Gray 80
      b[230]=(byte)204; g[230]=(byte)204; r[230]=(byte)204; // #CCCCCC Gray 80
      b[231]=(byte)187; g[231]=(byte)187; r[231]=(byte)187; // #BBBBBB Gray 73
      b[232]=(byte)187; g[232]=(byte)187; r[232]=(byte)187; // #BBBBBB Gray 73
      b[233]=(byte)170; g[233]=(byte)170; r[233]=(byte)170; // #AAAAAA Gray 66
      b[234]=(byte)153; g[234]=(byte)153; r[234]=(byte)153; // #999999 Gray 60
      b[235]=(byte)153; g[235]=(byte)153; r[235]=(byte)153; // #999999 Gray 60
      b[236]=(byte)153; g[236]=(byte)153; r[236]=(byte)153; // #999999 Gray 60
      b[237]=(byte)102; g[237]=(byte)102; r[237]=(byte)102; // #666666 Gray 40
      b[238]=(byte)119; g[238]=(byte)119; r[238]=(byte)119; // #777777 Gray 47
      b[239]=(byte)85; g[239]=(byte)85; r[239]=(byte)85; // #555555 Gray 33
      b[240]=(byte)68; g[240]=(byte)68; r[240]=(byte)68; // #444444 Gray 26
      b[241]=(byte)68; g[241]=(byte)68; r[241]=(byte)68; // #444444 Gray 26
      
      // Index 255 is white, like index 0, so both ends of the 8-bit range decode to the same
      // colour.
      b[255]=(byte)0xFF; g[255]=(byte)0xFF; r[255]=(byte)0xFF; // White
      // Indices 253 and 254 are the only non-grey colours in this table: 0,153,51 is green and
      // 0,51,204 is blue.
      b[253]=(byte) 51; g[253]=(byte)153; r[253]=(byte)  0; // Nokia green
      b[254]=(byte)204; g[254]=(byte) 51; r[254]=(byte)  0; // Nokia blue
        return new java.awt.image.IndexColorModel( 8 ,r.length ,r ,g ,b );        
    }

}

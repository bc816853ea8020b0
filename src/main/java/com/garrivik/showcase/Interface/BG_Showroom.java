/*
 * Plain holder for one showroom record: an ID, a name, several role-named strings, a type, a link,
 * a reference id and a mode. Four of the role-named strings have a matching URL field. The
 * constructor copies each argument into the field of the same position, with no checks.
 */
package com.garrivik.showcase.Interface;

public class BG_Showroom {
    public int ID;
    public String Name,BranchManger,RSM,ARSM,ASM,TL,Type,Link;
    public int RefId,Mode;
    public String RSMUrl,ARSMUrl,ASMUrl,BranchMangerUrl;

    /**
     * The four URL arguments come after refId and mode, so positional callers must follow this
     * exact order.
     */
    public BG_Showroom(int ID, String name, String branchManger, String RSM, String ARSM, String ASM, String TL, String type, String link, int refId, int mode,
                       String RSMUrl, String ARSMUrl, String ASMUrl, String BranchMangerUrl) {
        this.ID = ID;
        Name = name;
        BranchManger = branchManger;
        this.RSM = RSM;
        this.ARSM = ARSM;
        this.ASM = ASM;
        this.TL = TL;
        Type = type;
        Link = link;
        RefId = refId;
        Mode = mode;
        this.RSMUrl = RSMUrl;
        this.ARSMUrl = ARSMUrl;
        this.ASMUrl = ASMUrl;
        this.BranchMangerUrl = BranchMangerUrl;
    }
}

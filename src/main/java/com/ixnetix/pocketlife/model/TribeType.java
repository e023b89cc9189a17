/*
 * Plain record of one tribe type: id, name, description, icon address and tribe count, all stored
 * and returned as strings.
 */
package com.ixnetix.pocketlife.model;

public class TribeType extends BaseClass{
    
    /**
     * Text, not a number, and nothing here parses it.
     */
    private String tribeCount;
    private String typeDescript;
    private String typeIconUrl;
    private String typeId;
    private String typeName;
    public String getTribeCount()
    {
        return tribeCount;
    }
    public String getTypeDescript()
    {
        return typeDescript;
    }
    public String getTypeIconUrl()
    {
        return typeIconUrl;
    }
    public String getTypeId()
    {
        return typeId;
    }
    public String getTypeName()
    {
        return typeName;
    }
    public void setTribeCount(String tribeCount)
    {
        this.tribeCount = tribeCount;
    }
    public void setTypeDescript(String typeDescript)
    {
        this.typeDescript = typeDescript;
    }
    public void setTypeIconUrl(String typeIconUrl)
    {
        this.typeIconUrl = typeIconUrl;
    }
    public void setTypeId(String typeId)
    {
        this.typeId = typeId;
    }
    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

}

/*
 * Statement node for a lone finally, else or default keyword, which spans exactly that token and
 * records which keyword it is in fKind. fKind is serialized by its enum name after the superclass
 * data, and readObjectData must consume fields in the order writeObjectData writes them.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.ITerminalConditionNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TerminalNode extends BaseStatementNode implements ITerminalConditionNode
{
    /**
     * Stays null when the token type matches none of the three keyword cases.
     */
    protected TerminalKind fKind;
    
    public TerminalNode(ASScope scope, IASToken token)
    {
        super(scope);
        
        // Start and end both come from the one keyword token, so the node covers only the keyword
        // and not the block it introduces.
        startBefore((Token) token);
        endAfter((Token) token);
        
        // parser token types for the finally, else and default keywords
        switch (token.getType())
        {
            case ASTokenTypes.TOKEN_KEYWORD_FINALLY:
            {
                fKind = TerminalKind.FINALLY;
                break;
            }
            
            case ASTokenTypes.TOKEN_KEYWORD_ELSE:
            {
                fKind = TerminalKind.ELSE;
                break;
            }
            
            case ASTokenTypes.TOKEN_KEYWORD_DEFAULT:
            {
                fKind = TerminalKind.DEFAULT;
                break;
            }
        }
    }

    public TerminalKind getKind()
    {
        return fKind;
    }

    @Override
    public void readObjectData(ObjectInputStream anInputStream) throws Exception
    {
        super.readObjectData(anInputStream);
        
        // Must come after super.readObjectData, mirroring the write order. valueOf throws
        // IllegalArgumentException if the stored name matches no constant.
        fKind = TerminalKind.valueOf(anInputStream.readUTF());
    }
    
    @Override
    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
    {
        super.writeObjectData(anOutputStream);
        
        anOutputStream.writeUTF(fKind.name());
    }
    
}
